// Stand-in for the bridge SDK's connection tracker: an input stream over a connection's body that
// counts the bytes read through it, and ends its record (logged) when its connection is disconnected.
package com.safedk.android.internal;

import com.safedk.android.utils.Logger;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ConnectionTracker extends FilterInputStream {
    private final String sdkPackage;
    private final String url;
    private long bytesRead;
    private HttpURLConnection connection;

    public ConnectionTracker(String sdkPackage, String url, InputStream in) {
        super(in);
        this.sdkPackage = sdkPackage;
        this.url = url;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            bytesRead++;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int n = super.read(buffer, offset, count);
        if (n > 0) {
            bytesRead += n;
        }
        return n;
    }

    public void attachConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    public void onConnectionDisconnected() {
        Logger.d("SafeDKNetwork", sdkPackage + " " + url + " over " + connection + ": " + bytesRead
                + " bytes read until disconnect");
        connection = null;
    }
}
