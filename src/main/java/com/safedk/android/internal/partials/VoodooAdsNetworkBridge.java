/*
 * Gates network use by code under "com.vidcoin" and feeds requests into NetworkBridge's
 * monitoring. Connectivity queries, OkHttp Call.execute and WebView.loadUrl first check
 * NetworkBridge.isNetworkEnabled. okhttp3CallExecute also looks the request up by identity hash in
 * NetworkBridge.c and calls NetworkBridge.monitorRequest only when no entry exists. The Retrofit
 * response-body hook uses the same identity-hash lookup on the body object to decide whether to
 * replace its source through CreativeInfoManager.a. The page-finished hook only reports.
 */
package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class VoodooAdsNetworkBridge {

	public static android.net.NetworkInfo connectivityManagerGetActiveNetworkInfo(android.net.ConnectivityManager connectivityManager) {
		Logger.d("VoodooAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/VoodooAdsNetworkBridge;->connectivityManagerGetActiveNetworkInfo(Landroid/net/ConnectivityManager;)Landroid/net/NetworkInfo;");
		if (NetworkBridge.isNetworkEnabled("com.vidcoin"))
		{
			return connectivityManager.getActiveNetworkInfo();
		}

		// null is what getActiveNetworkInfo gives when there is no active network, so a refused
		// call looks like being offline.
		return null;
	}

	public static boolean networkInfoIsConnected(android.net.NetworkInfo network) {
		Logger.d("VoodooAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/VoodooAdsNetworkBridge;->networkInfoIsConnected(Landroid/net/NetworkInfo;)Z");
		if (NetworkBridge.isNetworkEnabled("com.vidcoin"))
		{
			return network.isConnected();
		}

		return false;
	}
	
	public static okhttp3.Response okhttp3CallExecute(okhttp3.Call call) throws java.io.IOException {
		Logger.d("VoodooAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/VoodooAdsNetworkBridge;->okhttp3CallExecute(Lokhttp3/Call;)Lokhttp3/Response;");

		if (!NetworkBridge.isNetworkEnabled("com.vidcoin")) {
			throw new IOException("Network access denied");
		}

		String httpUrl = null;
		NetworkBridge.RequestInfo ri = null;

		// The lookup sits in a catch-all so that a failure there never stops the request; httpUrl
		// may then stay null and is passed to monitorRequest as it is.
		try {
			Request req = call.request();
			httpUrl = req.url().toString();
			// System.identityHashCode keys on this exact Request object, so a copied or rebuilt
			// request with the same URL does not match.
			int reqId = System.identityHashCode(req);
			ri = NetworkBridge.c.get(reqId);
			if (null != ri) {
				Logger.d("SafeDKNetwork", "retrofit|okhttp3 okhttp3.Call execute reqId:" + reqId + ", RequestInfo:" + ri);
			}
		} catch (Throwable th) {
			//ignore
		}

		// Timing starts right before execute; if execute throws, monitorRequest is never reached.
		long startTime = System.currentTimeMillis();
		Response res = call.execute();

		if (null == ri) {
			NetworkBridge.monitorRequest("com.vidcoin", startTime, httpUrl);
		}

		return res;
	}

	public static okio.BufferedSource retrofitExceptionCatchingRequestBody_source(okhttp3.ResponseBody responseBody) {
		Logger.d("VoodooAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/VoodooAdsNetworkBridge;->retrofitExceptionCatchingRequestBody_source(Lokhttp3/ResponseBody;)Lokio/BufferedSource;");
		// The original source is read first so it is still returned unchanged when no entry
		// matches or the lookup throws.
		okio.BufferedSource source = responseBody.source();
		try {
			int reqId = System.identityHashCode(responseBody);
			NetworkBridge.RequestInfo ri = NetworkBridge.c.get(reqId);
			if (null != ri) {
				source = CreativeInfoManager.a(ri.a(), ri.b() ,source, reqId);
				Logger.d("SafeDKNetwork", "retrofit|retrofitExceptionCatchingRequestBody_source found responseBodyId:" + reqId + ", RequestInfo:" + ri + ", returning Source: " + source);
			}
		} catch (Throwable th) {
			// ignore
		}
		return source;
	}

	public static void webviewLoadUrl(WebView webView, String url) {
		Logger.d("VoodooAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/VoodooAdsNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;)V");
		// When refused, the load is dropped without logging or an exception.
		if (NetworkBridge.isNetworkEnabled("com.vidcoin")) {
			Logger.d("SafeDKNetwork", "webviewLoadUrl. url: " + url);
			NetworkBridge.logWebviewLoadURLRequest(webView, url);
			webView.loadUrl(url);
		}
	}

	public static void webViewOnPageFinished(WebView webView, String url) {
		Logger.d("VoodooAdsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/VoodooAdsNetworkBridge;->webViewOnPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
		NetworkBridge.logWebviewPageFinished(webView, url, "com.vidcoin");
	}
}
