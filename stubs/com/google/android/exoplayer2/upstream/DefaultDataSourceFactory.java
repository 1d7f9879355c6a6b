// Stand-in for the media player library (no registry here serves it): data sources that read local files, app
// assets, content providers and HTTP.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DefaultDataSourceFactory implements DataSource.Factory {

    private static final List<String> SCHEMES = Arrays.asList("file", "asset", "content", "http", "https");

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
    }

    @Override
    public boolean canOpen(Uri uri) {
        // a URI without a scheme is a file path
        return uri.getScheme() == null || SCHEMES.contains(uri.getScheme().toLowerCase(Locale.ROOT));
    }
}
