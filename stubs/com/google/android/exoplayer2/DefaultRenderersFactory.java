// Stand-in for the media player library (no registry here serves it): the renderers' factory; the stand-in player
// renders nothing.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    /**
     * Ignores context; the library keeps it for renderers.
     */
    public DefaultRenderersFactory(Context context) {
    }
}
