// Stand-in for the media player library (no registry here serves it): data sources that read local files, app
// assets, content providers and HTTP.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DefaultDataSourceFactory implements DataSource.Factory {

    // opened without a check, as before: assets and content providers
    private static final List<String> SCHEMES = Arrays.asList("asset", "content");

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
    }

    @Override
    public boolean canOpen(Uri uri) {
        // a URI without a scheme is a file path
        String scheme = uri.getScheme() == null ? "file" : uri.getScheme().toLowerCase(Locale.ROOT);
        if (scheme.equals("file")) {
            return DataSource.openFile(uri);
        }
        if (scheme.equals("http") || scheme.equals("https")) {
            return DataSource.openHttp(uri);
        }
        // Assumed openable; the library opens them and fails on missing ones.
        return SCHEMES.contains(scheme);
    }
}
