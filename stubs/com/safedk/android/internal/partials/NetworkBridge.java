// Stand-in for the bridge SDK's network monitor: an SDK package's network access is on unless the
// package is switched off (DexBridge, setting "safedk.disabled"); records each request's URL with its
// duration and package in requestTimes, times WebView loads until their page finishes, keeps the
// stream tracker of each followed connection, and invokes library calls by reflection.
package com.safedk.android.internal.partials;

import android.util.Pair;
import android.webkit.WebView;

import com.safedk.android.internal.ConnectionTracker;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkBridge {

    /** What is known of a request: the SDK package that made it and its URL. */
    public static class RequestInfo {
        private final String sdkPackage;
        private final String url;

        public RequestInfo(String sdkPackage, String url) {
            this.sdkPackage = sdkPackage;
            this.url = url;
        }

        public String a() {
            return sdkPackage;
        }

        public String b() {
            return url;
        }

        @Override
        public String toString() {
            return sdkPackage + " " + url;
        }
    }

    /** Requests known by the identity hash of their request or response body object. */
    public static final Map<Integer, RequestInfo> c = new ConcurrentHashMap<>();
    public static final Map<HttpURLConnection, ConnectionTracker> connectionTrackers = new ConcurrentHashMap<>();
    /** URL to (duration in ms, SDK package) of its last request; 0 while not yet measured. */
    public static final Map<String, Pair<Long, String>> requestTimes = Collections.synchronizedMap(new HashMap<>());

    private static final Map<WebView, Pair<String, Long>> webViewLoads = Collections.synchronizedMap(new WeakHashMap<>());

    public static boolean isNetworkEnabled(String sdkPackage) {
        return DexBridge.isSDKEnabled(sdkPackage);
    }

    public static void monitorRequest(String sdkPackage, long startTime, String url) {
        long duration = System.currentTimeMillis() - startTime;
        requestTimes.put(url, new Pair<>(duration, sdkPackage));
        Logger.d("SafeDKNetwork", sdkPackage + " request " + url + " took " + duration + " ms");
    }

    /** Calls className's method on target; an IOException it throws goes to the caller. */
    public static Object invokeMethod(String className, String method, Object target, Class<?>[] types,
                                      Object[] args) throws IOException {
        try {
            return Class.forName(className).getMethod(method, types).invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof IOException) {
                throw (IOException) cause;
            }
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IOException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IOException("cannot call " + className + "." + method, e);
        }
    }

    public static void logWebviewLoadURLRequest(WebView webView, String url) {
        webViewLoads.put(webView, new Pair<>(url, System.currentTimeMillis()));
    }

    /** Ends the timing of the WebView's load, if one was started, as a request of sdkPackage. */
    public static void logWebviewPageFinished(WebView webView, String url, String sdkPackage) {
        Pair<String, Long> load = webViewLoads.remove(webView);
        Logger.d("SafeDKNetwork", sdkPackage + " page finished " + url);
        if (load != null) {
            monitorRequest(sdkPackage, load.second, load.first);
        }
    }
}
