// Stand-in for the bridge SDK's creative (ad content) monitor: records in the log what each SDK
// package loads (URLs answered, WebView data, files and descriptors opened) and wraps the streams
// and sources it is shown so that the bytes that pass through them are counted.
package com.safedk.android.analytics.brandsafety.creatives;

import com.safedk.android.internal.ConnectionTracker;
import com.safedk.android.utils.Logger;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

public class CreativeInfoManager {
    private static final String TAG = "SafeDKCreatives";

    public static InputStream wrapInputStream(String sdkPackage, String url, InputStream in,
                                              Map<String, List<String>> headers) {
        Logger.d(TAG, sdkPackage + " reads " + url);
        return new ConnectionTracker(sdkPackage, url, in);
    }

    public static OutputStream wrapOutputStream(String sdkPackage, String url, OutputStream out) {
        return new FilterOutputStream(out) {
            private long written;

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                written++;
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                written += len;
            }

            @Override
            public void close() throws IOException {
                super.close();
                Logger.d(TAG, sdkPackage + " sent " + written + " bytes to " + url);
            }
        };
    }

    public static void onUrlResponse(String sdkPackage, String url) {
        Logger.d(TAG, sdkPackage + " got a response from " + url);
    }

    public static void onWebViewLoadData(String baseUrl, String data, String webViewKey, String sdkPackage) {
        Logger.d(TAG, sdkPackage + " loads " + (data == null ? 0 : data.length()) + " chars into "
                + webViewKey + " at " + baseUrl);
    }

    public static void onFileDescriptorOpened(String sdkPackage, FileInputStream in, FileDescriptor fd) {
        Logger.d(TAG, sdkPackage + " opened descriptor " + fd + " of " + in);
    }

    public static void a(String sdkPackage, FileInputStream in, String path) {
        Logger.d(TAG, sdkPackage + " opened file " + path);
    }

    /** Returns the source to read in place of the given one: the same bytes, counted. */
    public static BufferedSource a(String sdkPackage, String url, BufferedSource source, int requestId) {
        return Okio.buffer(new ForwardingSource(source) {
            private long read;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                if (n > 0) {
                    read += n;
                }
                return n;
            }

            @Override
            public void close() throws IOException {
                super.close();
                Logger.d(TAG, sdkPackage + " read " + read + " bytes of " + url + " (request " + requestId + ")");
            }
        });
    }
}
