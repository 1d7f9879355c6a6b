/*
 * Checks that ErrorMappingInterceptor turns failed calls into typed IOExceptions. The OkHttp
 * client carries the interceptor and has a 300 ms read timeout. callFails runs one call to /x and
 * returns the IOException it throws. A 500 reply must surface as HttpErrorException with the
 * status and URL in its message, and a reply that never comes must surface as
 * NetworkTimeoutException once the read timeout passes.
 */
package io.voodoo.ads.sdk.network.interceptor

import io.voodoo.ads.sdk.domain.exception.HttpErrorException
import io.voodoo.ads.sdk.domain.exception.NetworkTimeoutException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.IOException
import java.util.concurrent.TimeUnit

class ErrorMappingInterceptorTest {
    private val server = MockWebServer()
    private val client = OkHttpClient.Builder().addInterceptor(ErrorMappingInterceptor())
        .readTimeout(300, TimeUnit.MILLISECONDS).build()

    @After
    fun tearDown() = server.shutdown()

    private fun callFails(): IOException = try {
        client.newCall(Request.Builder().url(server.url("/x")).build()).execute().close()
        // Reached only if execute returned normally; AssertionError is not an IOException, so the
        // catch below lets it through and the test fails.
        throw AssertionError("no exception")
    } catch (e: IOException) {
        e
    }

    @Test
    fun non2xxAndTimeoutBecomeTheirExceptions() {
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        val http = callFails()
        assertEquals(HttpErrorException::class.java, http.javaClass)
        assertEquals("HTTP 500 from ${server.url("/x")}", http.message)
        assertEquals(NetworkTimeoutException::class.java, callFails().javaClass)
    }
}
