// Stand-in for the media player library (no registry here serves it): the player's states and the listener
// that hears their changes and its errors.
package com.google.android.exoplayer2;

public interface Player {

    /**
     * No STATE_ENDED here, unlike the library.
     */
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;

    interface EventListener {

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }
}
