// Stand-in for the media player library (no registry here serves it): where media is read from; a factory tells
// which URIs its data sources open.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public interface DataSource {

    interface Factory {
        boolean canOpen(Uri uri);
    }
}
