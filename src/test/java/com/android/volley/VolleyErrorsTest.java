/*
 * Checks VolleyError and its subclasses with the "safedk.disabled" property unset, and then set to
 * "com.android.volley". fetchError sends a real request through a one-thread RequestQueue to a
 * MockWebServer that answers 500, and returns the error the future fails with. With the property
 * set, every error is expected to carry SDK_DISABLED_MESSAGE, with no cause and no response.
 * AuthFailureError is expected to give back a different, empty intent. The network time is
 * expected to read 0 and ignore new values, but the value stored earlier comes back once the
 * property is cleared.
 */
package com.android.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class VolleyErrorsTest {
    @Rule public MockWebServer server = new MockWebServer();

    @After
    public void switchOn() {
        // Clearing the property after each test means the next one starts with volley on, whatever
        // order the tests run in and even if one fails.
        System.clearProperty("safedk.disabled");
    }

    private VolleyError fetchError() throws Exception {
        // Each call queues its own 500 response, so the two fetches in one test each get an
        // answer.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        // NoCache sends every request to the server. ExecutorDelivery(Runnable::run) hands results
        // over on the dispatcher thread, so the future completes without anyone running the main
        // looper.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 1,
                new ExecutorDelivery(Runnable::run));
        queue.start();
        RequestFuture<String> future = RequestFuture.newFuture();
        // The future is both the success and the error listener, so get() either returns the body
        // or throws ExecutionException.
        queue.add(new StringRequest(server.url("/ad").toString(), future, future));
        try {
            // Waits at most 5 s; if the request succeeds, the test fails with the AssertionError.
            future.get(5, TimeUnit.SECONDS);
            throw new AssertionError("no error");
        } catch (ExecutionException e) {
            // The ExecutionException wraps the VolleyError given to the error listener.
            return (VolleyError) e.getCause();
        } finally {
            // Stopping in finally ends the dispatcher thread even when an assertion throws.
            queue.stop();
        }
    }

    @Test
    public void serverErrorOfAVolleyRequestKeepsTheResponseAndIsEmptiedWhenVolleyIsOff() throws Exception {
        VolleyError on = fetchError();
        assertTrue(on instanceof ServerError);
        assertEquals(500, on.networkResponse.statusCode);
        assertEquals("down", new String(on.networkResponse.data, "UTF-8"));

        System.setProperty("safedk.disabled", "com.android.volley");
        VolleyError off = fetchError();
        assertTrue(off instanceof ServerError);
        assertNull(off.networkResponse);
        assertEquals(VolleyError.SDK_DISABLED_MESSAGE, off.getMessage());
    }

    @Test
    public void errorsKeepMessageCauseResponseIntentAndTimeUnlessVolleyIsOff() {
        IOException cause = new IOException("reset");
        NetworkResponse response = new NetworkResponse(404, new byte[0], Collections.emptyMap(), false);
        Intent login = new Intent("login");

        VolleyError error = new VolleyError("failed", cause);
        assertEquals("failed", error.getMessage());
        assertSame(cause, error.getCause());
        // NetworkError built from a cause takes cause.toString() as its message, as
        // Throwable(Throwable) does.
        assertEquals(cause.toString(), new NetworkError(cause).getMessage());
        assertSame(response, new ClientError(response).networkResponse);
        AuthFailureError auth = new AuthFailureError(login);
        assertSame(login, auth.getResolutionIntent());
        assertEquals("User needs to (re)enter credentials.", auth.getMessage());
        error.setNetworkTimeMs(42);
        assertEquals(42, error.getNetworkTimeMs());

        System.setProperty("safedk.disabled", "com.android.volley");
        // Each of the five error types built while off must drop its message, cause and response.
        for (VolleyError off : new VolleyError[] {new VolleyError("failed", cause), new ParseError(cause),
                new ClientError(response), new AuthFailureError(login), new TimeoutError()}) {
            assertEquals(VolleyError.SDK_DISABLED_MESSAGE, off.getMessage());
            assertNull(off.getCause());
            assertNull(off.networkResponse);
        }
        // While off, the intent given back is a new one without an action, not the one passed in.
        Intent empty = new AuthFailureError(login).getResolutionIntent();
        assertNotSame(login, empty);
        assertNull(empty.getAction());
        // While off, 7 is not stored and the getter reads 0. Clearing the property brings back the
        // 42 stored while on.
        error.setNetworkTimeMs(7);
        assertEquals(0, error.getNetworkTimeMs());
        System.clearProperty("safedk.disabled");
        assertEquals(42, error.getNetworkTimeMs());
    }
}
