// Stand-in for the media player library (no registry here serves it): data sources that read over HTTP, so they
// open http and https URIs only,
// and only those that answer 2xx.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener) {
    }

    @Override
    public boolean canOpen(Uri uri) {
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && DataSource.openHttp(uri);
    }
}
