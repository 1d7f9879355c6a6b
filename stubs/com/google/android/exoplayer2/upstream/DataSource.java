// Stand-in for the media player library (no registry here serves it): where media is read from; a factory's data
// source opens a URI: a file must be readable, an HTTP request must answer 2xx.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public interface DataSource {

    /**
     * The library's factory creates data sources; canOpen exists only here.
     */
    interface Factory {
        /** Opens the URI as this factory's data source would; it blocks, so it runs off the main thread. */
        boolean canOpen(Uri uri);
    }

    static boolean openFile(Uri uri) {
        File file = new File(uri.getPath());
        return file.isFile() && file.canRead();
    }

    static boolean openHttp(Uri uri) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            try {
                int code = connection.getResponseCode();
                return code >= 200 && code < 300;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
