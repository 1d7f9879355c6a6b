/*
 * Wraps network calls made for one package key, and each gated method first asks
 * NetworkBridge.isNetworkEnabled. A refusal throws IOException("Network access denied.") for
 * stream, response and open calls. For disconnect and WebView loads it silently does nothing, and
 * for Volley it returns the request without queueing it. Timed calls take a start timestamp before
 * the blocking call and pass it to NetworkBridge.monitorRequest afterwards. Two static maps in
 * NetworkBridge are shared. connectionTrackers is filled by urlConnectionGetInputStream and
 * emptied by httpUrlConnectionDisconnect, so a connection is only tracked if its input stream was
 * obtained through this bridge before disconnect. requestTimes is keyed by request URL.
 */
package com.safedk.android.internal.partials;

import android.util.Pair;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.ConnectionTracker;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.ReflectionHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class MobFoxNetworkBridge {
    public static void httpUrlConnectionDisconnect(HttpURLConnection httpUrlConnection) {
        Logger.d("MobFoxNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobFoxNetworkBridge;->httpUrlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");

        if (NetworkBridge.isNetworkEnabled("com.mobfox")) {
            try {
                // remove rather than get, so the map stops holding the connection once it is
                // disconnected. The result is null when the stream was never registered as a
                // ConnectionTracker.
                ConnectionTracker connectionTracker = NetworkBridge.connectionTrackers.remove(httpUrlConnection);
                if (connectionTracker != null) {
                    connectionTracker.close();
                }
            } catch (Throwable ignored) {
            }

            // A refused disconnect does nothing at all: the connection stays open and any tracker
            // entry stays in the map.
            httpUrlConnection.disconnect();
        }
    }

    public static int httpUrlConnectionGetResponseCode(HttpURLConnection httpUrlConnection) throws IOException {
        Logger.d("MobFoxNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobFoxNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");

        if (NetworkBridge.isNetworkEnabled("com.mobfox")) {
            // The timestamp is taken before the blocking getResponseCode call, so the interval
            // passed to monitorRequest covers the request itself.
            long startTimeStamp = System.currentTimeMillis();
            int responseCode = httpUrlConnection.getResponseCode();
            // This runs only after a response arrives. If getResponseCode throws, neither
            // monitorRequest nor onUrlResponse is called.
            String urlString = httpUrlConnection.getURL().toString();
            NetworkBridge.monitorRequest("com.mobfox", startTimeStamp, urlString);
            CreativeInfoManager.onUrlResponse("com.mobfox", urlString);
            return responseCode;
        } else {
            throw new IOException("Network access denied.");
        }
    }

    public static InputStream urlConnectionGetInputStream(URLConnection urlConnection) throws IOException {
        Logger.d("MobFoxNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobFoxNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
        if (NetworkBridge.isNetworkEnabled("com.mobfox")){
            long startTimeStamp = System.currentTimeMillis();
            String urlString = urlConnection.getURL().toString();
            Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
            // Header fields are read before the body stream is opened. The caller receives
            // whatever wrapInputStream returns, which may be a wrapper rather than the
            // connection's own stream.
            InputStream inputStream = CreativeInfoManager.wrapInputStream("com.mobfox", urlString, urlConnection.getInputStream(), headerFields);
            NetworkBridge.monitorRequest("com.mobfox", startTimeStamp, urlString);
            // Registration needs both an HttpURLConnection and a ConnectionTracker stream. Other
            // URLConnection types, or an unwrapped stream, are never added, and disconnect then
            // finds nothing to close.
            if (urlConnection instanceof HttpURLConnection && inputStream instanceof ConnectionTracker) {
                Logger.d("SafeDKNetwork", "following HttpURLConnection:" + urlConnection + " and stream: " + inputStream);
                ConnectionTracker connectionTracker = (ConnectionTracker) inputStream;
                HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;
                NetworkBridge.connectionTrackers.put(httpURLConnection, connectionTracker);
                connectionTracker.attachConnection(httpURLConnection);
            }
            return inputStream;
        } else {
            throw new IOException("Network access denied.");
        }
    }


    public static OutputStream urlConnectionGetOutputStream(URLConnection urlConnection) throws IOException {
        Logger.d("MobFoxNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobFoxNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");
        if (NetworkBridge.isNetworkEnabled("com.mobfox")){
            long startTimeStamp = System.currentTimeMillis();
            // reads the connection's state before the stream is opened
            boolean connected = (Boolean)ReflectionHelper.getFieldValue(urlConnection, "connected");

            OutputStream os = urlConnection.getOutputStream();
            String urlString = urlConnection.getURL().toString();

            // The caller writes through the stream returned by
            // CreativeInfoManager.wrapOutputStream rather than the raw connection stream.
            OutputStream outputStream = CreativeInfoManager.wrapOutputStream("com.mobfox", urlString, os);

            NetworkBridge.monitorRequest("com.mobfox", startTimeStamp, urlString);
            return outputStream;
        } else {
            throw new IOException("Network access denied.");
        }
    }

    public static URLConnection urlOpenConnection(URL url) throws IOException {
        Logger.d("MobFoxNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobFoxNetworkBridge;->urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");

        if (NetworkBridge.isNetworkEnabled("com.mobfox")) {
            // When refused, this throws before any URLConnection object exists, so none of the
            // other wrappers is reached for this URL.
            return url.openConnection();
        } else {
            throw new IOException("Network access denied.");
        }
    }
     public static <T> Request<T> volleyRequestQueueAdd(RequestQueue requestQueue, Request<T> request) {
        Logger.d("MobFoxNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobFoxNetworkBridge;->volleyRequestQueueAdd(Lcom/android/volley/RequestQueue;Lcom/android/volley/Request;)Lcom/android/volley/Request;");

        if (NetworkBridge.isNetworkEnabled("com.mobfox")) {
            // Only the first time a URL is seen is a (0, key) pair stored. A URL already present
            // keeps its existing entry, even one stored under another key.
            if (!NetworkBridge.requestTimes.containsKey(request.getUrl())){
                NetworkBridge.requestTimes.put(request.getUrl(), new Pair<>(0L, "com.mobfox"));
            }
            return requestQueue.add(request);
        } else {
            // A refused request is handed back without RequestQueue.add, so this call never sends
            // it.
            return request;
        }
    }

    public static void webViewOnPageFinished(WebView wv, String url) {
        Logger.d("MobFoxNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobFoxNetworkBridge;->webViewOnPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
        // Not gated: page-finished events are logged through NetworkBridge whether or not network
        // access is enabled.
        NetworkBridge.logWebviewPageFinished(wv, url, "com.mobfox");
    }

    public static void webviewLoadData(WebView webView, String data, String mimeType, String encoding) {
        Logger.d("MobFoxNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobFoxNetworkBridge;->webviewLoadData(Landroid/webkit/WebView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");

        if (NetworkBridge.isNetworkEnabled("com.mobfox")) {
            // A refusal drops the load silently, with no exception and nothing logged beyond the
            // debug line.
            webView.loadData(data, mimeType, encoding);
        }
    }

    public static void webviewLoadUrl(WebView webView, String url) {
        Logger.d("MobFoxNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/MobFoxNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;)V");

        if (NetworkBridge.isNetworkEnabled("com.mobfox")) {
            Logger.d("SafeDKNetwork", "webviewLoadUrl. url: " + url);
            // The request is logged before loadUrl, so it is recorded even if the load itself
            // fails.
            NetworkBridge.logWebviewLoadURLRequest(webView, url);
            webView.loadUrl(url);
        }
    }
}
