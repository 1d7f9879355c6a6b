// Stand-in for the media player library (no registry here serves it): builds the stand-in player; the renderers,
// track selector and load control have nothing to tune in it.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * Ignores all three arguments, unlike the library.
     */
    public static SimpleExoPlayer newSimpleInstance(
            DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
