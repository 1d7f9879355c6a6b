/*
 * Routes network and WebView calls made by one embedded SDK through
 * NetworkBridge.isNetworkEnabled, keyed by a fixed SDK key, and reports on the calls that reach
 * the network. Request-making methods read System.currentTimeMillis before the real call and pass
 * it to NetworkBridge.monitorRequest afterwards. Some also notify CreativeInfoManager or swap the
 * returned stream for the wrapper it supplies. urlConnectionGetInputStream and
 * httpUrlConnectionDisconnect share the NetworkBridge.connectionTrackers map: the first registers
 * a tracker per HttpURLConnection, and the second removes it and notifies it. Denied calls throw
 * IOException, return null or false, or silently do nothing.
 */
package com.safedk.android.internal.partials;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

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

public class IQzoneNetworkBridge {

    public static NetworkInfo connectivityManagerGetActiveNetworkInfo(ConnectivityManager connectivityManager) {
        Logger.d("IQzoneNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/IQzoneNetworkBridge;->" +
                "connectivityManagerGetActiveNetworkInfo(Landroid/net/ConnectivityManager;)Landroid/net/NetworkInfo;");
        // Returning null on denial matches what getActiveNetworkInfo gives when no network is
        // active, so callers treat it as being offline.
        boolean networkEnabled = NetworkBridge.isNetworkEnabled("com.IQzone");
        if (networkEnabled) {
            return connectivityManager.getActiveNetworkInfo();
        }
        return null;
    }

    public static NetworkInfo connectivityManagerGetNetworkInfo(ConnectivityManager connectivityManager, int networkType) {
        Logger.d("IQzoneNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/IQzoneNetworkBridge;->" +
                "connectivityManagerGetNetworkInfo(Landroid/net/ConnectivityManager;I)Landroid/net/NetworkInfo;");
        boolean networkEnabled = NetworkBridge.isNetworkEnabled("com.IQzone");
        if (networkEnabled) {
            return connectivityManager.getNetworkInfo(networkType);
        }
        return null;
    }

    public static void httpUrlConnectionDisconnect(HttpURLConnection httpURLConnection) {
        Logger.d("IQzoneNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/IQzoneNetworkBridge;->" +
                "httpUrlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");
        // If the gate denies, the method returns without disconnecting, so the connection stays
        // open and any tracker stays in the map.
        boolean networkEnabled = NetworkBridge.isNetworkEnabled("com.IQzone");
        if (networkEnabled){
            try{
                // The entry is removed before the tracker is notified, so a second disconnect
                // finds no tracker and notifies nothing. Any Throwable from the map or the tracker
                // is dropped so that the real disconnect below still runs.
                ConnectionTracker connTracker = NetworkBridge.connectionTrackers.remove(httpURLConnection);
                if (connTracker != null){
                    connTracker.onConnectionDisconnected();
                }
            } catch (Throwable e) {}
            httpURLConnection.disconnect();
        }
    }

    public static int httpUrlConnectionGetResponseCode(HttpURLConnection httpURLConnection) throws IOException {
        Logger.d("IQzoneNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/IQzoneNetworkBridge;->" +
                "httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");
        boolean networkEnabled = NetworkBridge.isNetworkEnabled("com.IQzone");
        if (networkEnabled) {
            // The timestamp is taken before getResponseCode because that call may connect and send
            // the request. The interval passed to monitorRequest therefore covers the whole
            // exchange.
            long startTime = System.currentTimeMillis();
            int retVal = httpURLConnection.getResponseCode();
            String urlString = httpURLConnection.getURL().toString();
            // Reporting happens only after the code is known. If getResponseCode throws, the
            // exception propagates and nothing is reported.
            NetworkBridge.monitorRequest("com.IQzone", startTime, urlString);
            CreativeInfoManager.onUrlResponse("com.IQzone", urlString);
            return retVal;
        }
        throw new IOException("Network access denied.");
    }

    public static String httpUrlConnectionGetResponseMessage(HttpURLConnection httpURLConnection) throws IOException {
        Logger.d("IQzoneNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/IQzoneNetworkBridge;->" +
                "httpUrlConnectionGetResponseMessage(Ljava/net/HttpURLConnection;)Ljava/lang/String;");
        boolean networkEnabled = NetworkBridge.isNetworkEnabled("com.IQzone");
        if (networkEnabled) {
            long startTime = System.currentTimeMillis();
            // The connected field is read by reflection before the call. If it is already true,
            // the request was made earlier, so this call is reported only when it is the one that
            // opens the connection.
            boolean wasConnected = (Boolean) ReflectionHelper
                    .getFieldValue(httpURLConnection, "connected");
            String respMsg = httpURLConnection.getResponseMessage();
            if (!wasConnected) {
                NetworkBridge.monitorRequest("com.IQzone", startTime, httpURLConnection.getURL().toString());
            }
            return respMsg;
        }
        throw new IOException("Network access denied.");
    }

    public static boolean networkInfoIsConnected(NetworkInfo networkInfo) {
        Logger.d("IQzoneNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/IQzoneNetworkBridge;->" +
                "networkInfoIsConnected(Landroid/net/NetworkInfo;)Z");
        boolean networkEnabled = NetworkBridge.isNetworkEnabled("com.IQzone");
        if (networkEnabled) {
            return networkInfo.isConnected();
        }
        return false;
    }

    public static boolean networkInfoIsConnectedOrConnecting(NetworkInfo networkInfo) {
        Logger.d("IQzoneNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/IQzoneNetworkBridge;->" +
                "networkInfoIsConnectedOrConnecting(Landroid/net/NetworkInfo;)Z");
        boolean networkEnabled = NetworkBridge.isNetworkEnabled("com.IQzone");
        if (networkEnabled) {
            return networkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    public static Object okhttpCallExecute(Object call) throws IOException {
        Logger.d("IQzoneNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/IQzoneNetworkBridge;->" +
                "okhttpCallExecute(Ljava/lang/Object;)Ljava/lang/Object;");
        boolean networkEnabled = NetworkBridge.isNetworkEnabled("com.IQzone");
        if (networkEnabled) {
            long startTime = System.currentTimeMillis();
            // execute is invoked by reflection on a class named by string, so this class needs no
            // compile-time dependency on that library. The call takes no arguments, hence the two
            // empty arrays.
            final Object retVal = NetworkBridge.invokeMethod("com.squareup.okhttp.Call", "execute", call
                    , new Class[] {}, new Object[] {});
            // The opaque call object gives no URL here, so the SDK key string is passed where the
            // other methods pass the request URL.
            NetworkBridge.monitorRequest("com.IQzone", startTime, "com.IQzone");
            return retVal;
        }
        throw new IOException("Network access denied");
    }

    public static void urlConnectionConnect(URLConnection urlConnection) throws IOException {
        Logger.d("IQzoneNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/IQzoneNetworkBridge;->" +
                "urlConnectionConnect(Ljava/net/URLConnection;)V");
        boolean networkEnabled = NetworkBridge.isNetworkEnabled("com.IQzone");
        if (networkEnabled) {
            long startTime = System.currentTimeMillis();
            // If connect throws, the exception propagates and monitorRequest is skipped, so only
            // connections that succeed are reported.
            urlConnection.connect();
            NetworkBridge.monitorRequest("com.IQzone", startTime, urlConnection
                    .getURL().toString());
        } else {
            throw new IOException("Network access denied.");
        }

    }

    public static InputStream urlConnectionGetInputStream(URLConnection urlConnection) throws IOException {
        Logger.d("IQzoneNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/IQzoneNetworkBridge;->" +
                "urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
        boolean networkEnabled = NetworkBridge.isNetworkEnabled("com.IQzone");
        if (networkEnabled) {
            long startTime = System.currentTimeMillis();
            String urlString = urlConnection.getURL().toString();
            // The headers are read before the body stream is opened. They are passed with the URL
            // to CreativeInfoManager.wrapInputStream, and its result, not the raw stream, is what
            // the method returns.
            Map<String, List<String>> headerMap = urlConnection.getHeaderFields();
            InputStream retVal = CreativeInfoManager.wrapInputStream("com.IQzone", urlString, urlConnection.getInputStream(), headerMap);
            NetworkBridge.monitorRequest("com.IQzone", startTime, urlString);
            // Keep the tracking stream tied to its connection so disconnect() can notify it
            if(urlConnection instanceof HttpURLConnection && retVal instanceof ConnectionTracker){
                // A tracker is registered only when the connection is HTTP and the wrapper
                // implements ConnectionTracker. Any other case returns the stream untracked. In
                // this code the entry is removed only by httpUrlConnectionDisconnect.
                Logger.d("SafeDKNetwork", "following HttpURLConnection:" + urlConnection + " and stream: " + retVal);
                ConnectionTracker connTracker = (ConnectionTracker)retVal;
                HttpURLConnection httpURLConnection = (HttpURLConnection)urlConnection;
                NetworkBridge.connectionTrackers.put(httpURLConnection, connTracker);
                connTracker.attachConnection(httpURLConnection);
            }
            return retVal;
        }
        throw new IOException("Network access denied.");
    }

    public static OutputStream urlConnectionGetOutputStream(URLConnection urlConnection) throws IOException {
        Logger.d("IQzoneNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/IQzoneNetworkBridge;->" +
                "urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");
        boolean networkEnabled = NetworkBridge.isNetworkEnabled("com.IQzone");
        if (networkEnabled) {
            long startTime = System.currentTimeMillis();
            boolean wasConnected = (Boolean) ReflectionHelper
                    .getFieldValue(urlConnection, "connected");
            OutputStream outputStream = urlConnection.getOutputStream();
            String urlString = urlConnection.getURL().toString();
            // The raw output stream is replaced by the wrapper from
            // CreativeInfoManager.wrapOutputStream, so everything the SDK writes passes through
            // it.
            outputStream = CreativeInfoManager.wrapOutputStream("com.IQzone", urlString, outputStream);
            NetworkBridge.monitorRequest("com.IQzone", startTime, urlString);
            return outputStream;
        }
        throw new IOException("Network access denied.");
    }

    public static URLConnection urlOpenConnection(URL url) throws IOException {
        Logger.d("IQzoneNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/IQzoneNetworkBridge;->" +
                "urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");
        boolean networkEnabled = NetworkBridge.isNetworkEnabled("com.IQzone");
        if (networkEnabled) {
            // Opening a URLConnection does not send a request, so no timing is recorded here. That
            // happens in connect, getInputStream and the other request methods.
            return url.openConnection();
        }
        throw new IOException("Network access denied.");
    }

    public static InputStream urlOpenStream(URL url) throws IOException {
        Logger.d("IQzoneNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/IQzoneNetworkBridge;->" +
                "urlOpenStream(Ljava/net/URL;)Ljava/io/InputStream;");
        boolean networkEnabled = NetworkBridge.isNetworkEnabled("com.IQzone");
        if (networkEnabled) {
            long startTime = System.currentTimeMillis();
            InputStream retVal = url.openStream();
            // openStream connects and fetches in one step, so this single interval covers the
            // request. Unlike urlConnectionGetInputStream, the stream is returned unwrapped.
            NetworkBridge.monitorRequest("com.IQzone", startTime, url.toString());
            return retVal;
        }
        throw new IOException("Network access denied.");
    }

    public static void webViewOnPageFinished(WebView webView, String url) {
        Logger.d("IQzoneNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/IQzoneNetworkBridge;->" +
                "webViewOnPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
        // There is no gate here: the finished-page callback is always passed on for logging,
        // whatever the network setting.
        NetworkBridge.logWebviewPageFinished(webView, url, "com.IQzone");
    }

    public static void webviewLoadDataWithBaseURL(WebView webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        Logger.d("IQzoneNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/IQzoneNetworkBridge;->" +
                "webviewLoadDataWithBaseURL(Landroid/webkit/WebView;Ljava/lang/String;Ljava/lang/String;" +
                "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        boolean networkEnabled = NetworkBridge.isNetworkEnabled("com.IQzone");
        if (networkEnabled) {
            // The load is reported before loadDataWithBaseURL runs, with the WebView's toString as
            // its identifier. When the gate denies, neither the report nor the load happens.
            CreativeInfoManager.onWebViewLoadData(baseUrl, data, webView.toString(), "com.IQzone");
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    public static void webviewLoadUrl(WebView webView, String url) {
        Logger.d("IQzoneNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/IQzoneNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;)V");
        boolean networkEnabled = NetworkBridge.isNetworkEnabled("com.IQzone");
        if (networkEnabled) {
            Logger.d("SafeDKNetwork", "webviewLoadUrl. url: " + url);
            // The request is logged before loadUrl is called. When the gate denies, the method
            // returns silently instead of throwing, unlike the stream methods.
            NetworkBridge.logWebviewLoadURLRequest(webView, url);
            webView.loadUrl(url);
        }
    }
}
