/*
 * Tests AssetLoader.load, which requests an ad, keeps it and downloads its creatives. load()
 * launches the loader in GlobalScope and waits, running the main looper, until the job finishes.
 * The first test goes through a null reply, then a real ad, then a repeated load that keeps the ad
 * it already has. The second test checks that no request goes out while offline.
 */
package io.voodoo.ads.sdk.service.maintenance

import io.voodoo.ads.sdk.domain.error.NotReadyException
import io.voodoo.ads.sdk.domain.model.Status
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry.LogSendFailure
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry.LogSendSuccess
import io.voodoo.ads.sdk.service.SdkServerTest
import io.voodoo.ads.sdk.service.logging.ConfigHolder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class AssetLoaderTest : SdkServerTest() {
    private val loader by lazy { AssetLoader(app) }

    private fun load() = GlobalScope.launch { loader.load() }.let { job -> waitUntil { job.isCompleted } }

    @Test
    fun aLoadedAdIsKeptElseOneIsRequestedAndItsCreativesDownloaded() {
        // A reply with null data leaves the loader with no registry.
        answers["/v1/request-ad"] = MockResponse().setBody("{\"data\":null}")
        load()
        assertEquals("/v1/request-ad", hit().requestUrl.encodedPath())
        assertNull(loader.currentRegistry())

        answers["/v1/request-ad"] = MockResponse().setBody(
            """{"data":{"campaign":{"id":"c1"},"placement":{"name":"default","type":"interstitial"},"transactionId":"tx",
            "creative":{"scenes":[{"assets":[{"position":0,"type":"image","url":"https://cdn.example/a.png"}]}]}}}"""
        )
        load()
        val loaded = loader.currentRegistry() as LogSendSuccess
        val request = hit().requestUrl
        // The request carries the device identity's uuid as its uuid parameter.
        assertEquals(listOf("/v1/request-ad", ConfigHolder.deviceService().identity()?.uuid()), listOf(request.encodedPath(), request.queryParameter("uuid")))
        waitUntil { loader.creatives.singleOrNull()?.downloadStatus == Status.DOWNLOADED }
        assertEquals("/a.png", hit().path)

        // With an ad already held, this load makes no request and returns a new success wrapper
        // around the same ad data.
        load()

        val kept = loader.currentRegistry() as LogSendSuccess
        assertNotSame(loaded, kept)
        assertSame(loaded.data, kept.data)
        assertTrue(hits.isEmpty())
    }

    @Test
    fun whenTheDeviceIsNotReadyTheResultIsAFailureHoldingNotReadyException() {
        online(false)

        load()

        assertTrue((loader.currentRegistry() as LogSendFailure).exception is NotReadyException)
        assertTrue(hits.isEmpty())
    }
}
