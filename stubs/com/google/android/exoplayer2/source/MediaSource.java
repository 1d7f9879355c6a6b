// Stand-in for the media player library (no registry here serves it): the media to play: a URI and the data
// source factory that reads it.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * An interface in the library, without these methods.
 */
public class MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    protected MediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isLoadable() {
        return dataSourceFactory.canOpen(uri);
    }
}
