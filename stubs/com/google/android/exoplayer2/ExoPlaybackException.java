// Stand-in for the media player library (no registry here serves it): a playback failure.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    /**
     * The library builds these through static factories instead.
     */
    public ExoPlaybackException(String message) {
        super(message);
    }
}
