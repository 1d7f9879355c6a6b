/*
 * Checks network bridges against a MockWebServer. While on, connections, streams, OkHttp calls,
 * Volley adds and WebView loads go through. NetworkBridge then records two things in static maps.
 * requestTimes maps each URL to a pair of elapsed time and package string. connectionTrackers maps
 * each connection to the input stream handed out for it, until disconnect. With the packages in
 * "safedk.disabled", calls must throw IOException, return null or false, or do nothing. The
 * server's request count shows nothing was sent. @After clears the property and both maps, so no
 * state carries into the next test.
 */
package com.safedk.android.internal.partials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkBridgesTest {
    @Rule public MockWebServer server = new MockWebServer();

    @After
    public void switchOn() {
        System.clearProperty("safedk.disabled");
        // The maps are static and shared by every test in the process, so they are emptied along
        // with the property.
        NetworkBridge.requestTimes.clear();
        NetworkBridge.connectionTrackers.clear();
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    /**
     * One read of up to 64 bytes, enough for the short bodies served here.
     */
    private static String text(InputStream in) throws IOException {
        byte[] buf = new byte[64];
        return new String(buf, 0, in.read(buf), "UTF-8");
    }

    @Test
    public void connectionsAndStreamsGoThroughTimedAndTrackedWhileOnAndAreRefusedWhenOff() throws Exception {
        // MockWebServer serves queued responses in order, whatever the path. These go to /ad, /mob
        // and /event. The 150 ms headers delay gives the timing something to measure.
        server.enqueue(new MockResponse().setBody("creative").setHeadersDelay(150, TimeUnit.MILLISECONDS));
        server.enqueue(new MockResponse().setBody("tracked"));
        server.enqueue(new MockResponse());

        HttpURLConnection conn = (HttpURLConnection) IQzoneNetworkBridge.urlOpenConnection(new URL(url("/ad")));
        assertEquals(200, IQzoneNetworkBridge.httpUrlConnectionGetResponseCode(conn));
        // The recorded time must be at least the 150 ms the headers were held back.
        assertTrue(NetworkBridge.requestTimes.get(url("/ad")).first >= 150);
        assertEquals("com.IQzone", NetworkBridge.requestTimes.get(url("/ad")).second);
        InputStream in = IQzoneNetworkBridge.urlConnectionGetInputStream(conn);
        assertEquals("creative", text(in));
        // The tracker holds the very stream the bridge returned.
        assertSame(in, NetworkBridge.connectionTrackers.get(conn));
        IQzoneNetworkBridge.httpUrlConnectionDisconnect(conn);
        // Disconnect through the bridge removes the tracker entry.
        assertFalse(NetworkBridge.connectionTrackers.containsKey(conn));

        HttpURLConnection mob = (HttpURLConnection) MobFoxNetworkBridge.urlOpenConnection(new URL(url("/mob")));
        InputStream tracked = MobFoxNetworkBridge.urlConnectionGetInputStream(mob);
        assertSame(tracked, NetworkBridge.connectionTrackers.get(mob));
        assertEquals("com.mobfox", NetworkBridge.requestTimes.get(url("/mob")).second);
        MobFoxNetworkBridge.httpUrlConnectionDisconnect(mob);
        assertFalse(NetworkBridge.connectionTrackers.containsKey(mob));
        // After disconnect the stream is closed, so reading it throws.
        assertThrows(IOException.class, () -> tracked.read());

        // Opened without a bridge; only the output stream and the response code go through one.
        HttpURLConnection post = (HttpURLConnection) new URL(url("/event")).openConnection();
        post.setDoOutput(true);
        OutputStream out = MobFoxNetworkBridge.urlConnectionGetOutputStream(post);
        out.write("click".getBytes("UTF-8"));
        out.close();
        assertEquals(200, MobFoxNetworkBridge.httpUrlConnectionGetResponseCode(post));
        // The first two recorded requests are /ad and /mob; the third is the POST, whose body is
        // checked.
        server.takeRequest();
        server.takeRequest();
        assertEquals("click", server.takeRequest().getBody().readUtf8());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default connectivity reports an active, connected network.
        assertTrue(VoodooAdsNetworkBridge.networkInfoIsConnected(
                VoodooAdsNetworkBridge.connectivityManagerGetActiveNetworkInfo(cm)));

        HttpURLConnection kept = (HttpURLConnection) new URL(url("/kept")).openConnection();
        // Fourth queued response. Its stream is opened while on, so it counts as the fourth
        // request.
        server.enqueue(new MockResponse().setBody("kept"));
        IQzoneNetworkBridge.urlConnectionGetInputStream(kept);
        System.setProperty("safedk.disabled", "com.IQzone,com.mobfox,com.vidcoin");
        // Disconnect while off does nothing, so the tracker entry stays.
        IQzoneNetworkBridge.httpUrlConnectionDisconnect(kept);
        assertTrue(NetworkBridge.connectionTrackers.containsKey(kept));
        assertThrows(IOException.class, () -> IQzoneNetworkBridge.urlOpenStream(new URL(url("/off"))));
        assertThrows(IOException.class, () -> IQzoneNetworkBridge.urlConnectionConnect(kept));
        assertThrows(IOException.class, () -> MobFoxNetworkBridge.urlOpenConnection(new URL(url("/off"))));
        assertThrows(IOException.class, () -> MobFoxNetworkBridge.httpUrlConnectionGetResponseCode(kept));
        assertNull(IQzoneNetworkBridge.connectivityManagerGetActiveNetworkInfo(cm));
        assertFalse(VoodooAdsNetworkBridge.networkInfoIsConnected(cm.getActiveNetworkInfo()));
        // 4 = /ad, /mob, /event and /kept; none of the refused calls reached the server.
        assertEquals(4, server.getRequestCount());
        // No time is recorded for a URL whose request was refused.
        assertNull(NetworkBridge.requestTimes.get(url("/off")));
    }

    @Test
    public void okHttpVolleyAndWebViewGoThroughWhileOnAndAreRefusedWhenOff() throws Exception {
        server.enqueue(new MockResponse().setBody("ok3"));
        server.enqueue(new MockResponse().setBody("volley"));
        OkHttpClient client = new OkHttpClient();
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1,
                new ExecutorDelivery(Runnable::run));
        queue.start();
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        try {
            assertEquals("ok3", VoodooAdsNetworkBridge.okhttp3CallExecute(
                    client.newCall(new Request.Builder().url(url("/ok3")).build())).body().string());
            assertEquals("com.vidcoin", NetworkBridge.requestTimes.get(url("/ok3")).second);

            RequestFuture<String> future = RequestFuture.newFuture();
            MobFoxNetworkBridge.volleyRequestQueueAdd(queue, new StringRequest(url("/volley"), future, future));
            assertEquals("volley", future.get(5, TimeUnit.SECONDS));
            assertEquals("com.mobfox", NetworkBridge.requestTimes.get(url("/volley")).second);

            // The shadow records the last URL passed to loadUrl; onPageFinished is what records
            // the time for that URL.
            VoodooAdsNetworkBridge.webviewLoadUrl(webView, url("/page"));
            assertEquals(url("/page"), shadowOf(webView).getLastLoadedUrl());
            VoodooAdsNetworkBridge.webViewOnPageFinished(webView, url("/page"));
            assertEquals("com.vidcoin", NetworkBridge.requestTimes.get(url("/page")).second);
            IQzoneNetworkBridge.webviewLoadDataWithBaseURL(webView, url("/"), "<p>ad</p>", "text/html", "UTF-8", null);
            assertEquals("<p>ad</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);

            System.setProperty("safedk.disabled", "com.IQzone,com.mobfox,com.vidcoin");
            assertThrows(IOException.class, () -> VoodooAdsNetworkBridge.okhttp3CallExecute(
                    client.newCall(new Request.Builder().url(url("/off")).build())));
            // Given a plain Object instead of a call, this is still expected to throw IOException
            // while off.
            assertThrows(IOException.class, () -> IQzoneNetworkBridge.okhttpCallExecute(new Object()));
            RequestFuture<String> refused = RequestFuture.newFuture();
            MobFoxNetworkBridge.volleyRequestQueueAdd(queue, new StringRequest(url("/off"), refused, refused));
            // The refused request is never answered, so the future times out after 300 ms.
            assertThrows(TimeoutException.class, () -> refused.get(300, TimeUnit.MILLISECONDS));
            MobFoxNetworkBridge.webviewLoadUrl(webView, url("/off"));
            IQzoneNetworkBridge.webviewLoadDataWithBaseURL(webView, url("/"), "<p>off</p>", "text/html", "UTF-8", null);
            // The refused loads left the WebView's last URL and data from the on part.
            assertEquals(url("/page"), shadowOf(webView).getLastLoadedUrl());
            assertEquals("<p>ad</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
            // Only /ok3 and /volley reached the server.
            assertEquals(2, server.getRequestCount());
        } finally {
            // Stopped in finally so the dispatcher thread ends even on failure.
            queue.stop();
        }
    }
}
