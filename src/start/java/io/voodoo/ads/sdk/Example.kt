/*
 * Runs the SDK end to end under Robolectric against a local MockWebServer, whose dispatcher
 * answers by URL path. A system property points the SDK at that server. Once ServiceLocator.start
 * has finished, the program polls the maintenance loader until both creatives have a download
 * status, pumping the main looper as it waits. It then tracks an impression and waits for the
 * server to receive the tracking hit. Last, it calls a file bridge once normally and once after
 * its package is named in the disabled property.
 */
package io.voodoo.ads.sdk

import com.safedk.android.internal.DexBridge
import com.safedk.android.internal.partials.VoodooAdsFilesBridge
import io.voodoo.ads.sdk.domain.model.Ad
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry
import io.voodoo.ads.sdk.network.interceptor.ServerSetting
import io.voodoo.ads.sdk.service.locator.ServiceLocator
import io.voodoo.ads.sdk.service.logging.AssetCache
import io.voodoo.ads.sdk.service.logging.ConfigHolder
import io.voodoo.ads.sdk.service.logging.EventTracker
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/** The example: this SDK part against a local server, then its file bridge on and off (README). */
@RunWith(RobolectricTestRunner::class)
class Example {

    /**
     * Body served for /v1/request-ad: one scene with two assets, which is why the wait loop below
     * expects exactly two creatives, and one impression tracking URL with bracketed placeholders.
     */
    private val ad = """{"data":{"campaign":{"id":"cmp-1"},"transactionId":"tx-1","placement":{"name":"default","type":"interstitial"},
        "creative":{"scenes":[{"assets":[{"position":0,"type":"image","url":"https://cdn.example/a.png"},
        {"position":1,"type":"html","url":"https://cdn.example/b.html"}]}]},
        "trackingEvents":[{"type":"impression","url":"https://track.example/t?e=[NAME]&ad=[AD_ID]&uuid=[UUID]&sig=[SIGNATURE]"}]}}"""

    @Test
    fun run() {
        val server = MockWebServer()
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.requestUrl.encodedPath()) {
                "/v1/sync" -> MockResponse().setBody("""{"data":{"isActive":true,"recallTime":60000}}""")
                "/v1/request-ad" -> MockResponse().setBody(ad)
                "/a.png", "/b.html" -> MockResponse().setBody("asset")
                else -> MockResponse()
            }
        })
        // Port 0 lets the system pick a free loopback port, so server.url("/") is the only way to
        // learn the address; the property must be set before start below reads it.
        server.start(InetAddress.getLoopbackAddress(), 0)
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString())

        // join waits for start-up to complete, so the config printed next is the one the sync
        // answered.
        runBlocking { ServiceLocator.start(RuntimeEnvironment.getApplication(), "demo-game").join() }
        println("synced config: ${ConfigHolder.config}")

        // The first maintenance tick requests the ad and downloads its creatives; their status is
        // reported on the main thread, which this program runs
        val maintenance = ServiceLocator.instance().maintenance
        // Up to 200 rounds of 25 ms, about 5 s. The loop never breaks: once the loader has two
        // creatives and every one has a status, the remaining rounds do nothing. If that never
        // happens, the !! or the cast below throws.
        for (i in 1..200) if (maintenance.loader?.creatives?.let { c -> c.size == 2 && c.all { it.downloadStatus != null } } != true) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(25)
        }
        val loader = maintenance.loader!!
        // The cast expects the registry to hold a LogSendSuccess; any other state throws
        // ClassCastException here.
        val loaded = (loader.currentRegistry() as SdkRegistry.LogSendSuccess).data!!
        println("ad requested: ${loaded.adInfo().id()} for ${loaded.placementName()}")
        loader.creatives.forEach { println("creative ${it.javaClass.simpleName}: ${it.downloadStatus}") }

        runBlocking { EventTracker.getInstance().track(loaded, Ad.TrackingType.IMPRESSION).join() }
        // takeRequest returns null after 2 s without a request, which ends the sequence, so first
        // throws if no path starting "/t?" arrives; the earlier sync, ad and asset requests are
        // skipped.
        val hit = generateSequence { server.takeRequest(2, TimeUnit.SECONDS) }.first { it.path.startsWith("/t?") }
        println("tracking hit received: ${hit.method} ${hit.path} ${hit.body.readUtf8()}")
        server.shutdown()

        // A file call through the SDK's bridge (package com.vidcoin) on, then switched off
        val cached = File(AssetCache.getInstance().location, "cmp-1-0")
        println("bridge fileExists(cached asset), SDK on: ${VoodooAdsFilesBridge.fileExists(cached)}")
        // From here on "com.vidcoin" stays in the disabled property, so the same call below
        // reports the switched-off result for the same file.
        System.setProperty(DexBridge.DISABLED_PROPERTY, "com.vidcoin")
        println("bridge fileExists(cached asset), SDK off: ${VoodooAdsFilesBridge.fileExists(cached)}")
    }
}
