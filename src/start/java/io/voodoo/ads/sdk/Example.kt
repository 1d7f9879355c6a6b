package io.voodoo.ads.sdk

import io.voodoo.ads.sdk.domain.model.Ad
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry
import io.voodoo.ads.sdk.network.interceptor.ServerSetting
import io.voodoo.ads.sdk.service.locator.ServiceLocator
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
import java.net.InetAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger

/**
 * The example: this SDK part started against a local server that answers the sync, the ad
 * request, the assets and the tracking hits (`mvn -q -B -o test-compile exec:java@example`).
 */
@RunWith(RobolectricTestRunner::class)
class Example {

    private val ad = """{"data":{"campaign":{"id":"cmp-1","code":"SPRING"},"bid":"0.5","transactionId":"tx-1",
        "placement":{"name":"default","type":"interstitial"},"publisher":{"id":"pub-1"},"advertiser":{"id":"adv-1"},
        "creative":{"scenes":[{"assets":[{"position":0,"type":"image","url":"https://cdn.example/banner.png"},
        {"position":1,"type":"html","url":"https://cdn.example/page.html"}]}]},
        "trackingEvents":[{"type":"impression","url":"https://track.example/t?e=[NAME]&ad=[AD_ID]&uuid=[UUID]&sig=[SIGNATURE]"}]}}"""

    @Test
    fun run() {
        val hits = LinkedBlockingQueue<RecordedRequest>()
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
        val server = MockWebServer()
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl.encodedPath()) {
                "/v1/sync" -> MockResponse().setBody("""{"data":{"isActive":true,"recallTime":60000}}""")
                "/v1/request-ad" -> MockResponse().setBody(ad)
                "/banner.png", "/page.html" -> MockResponse().setBody("asset bytes")
                else -> MockResponse().also { hits.add(request) }
            }
        })
        server.start(InetAddress.getLoopbackAddress(), 0)
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString())

        runBlocking { ServiceLocator.start(RuntimeEnvironment.getApplication(), "demo-game").join() }
        println("synced config: ${ConfigHolder.config}")

        // The maintenance's first tick requests the ad and downloads its creatives; the statuses
        // are reported on the main thread, which this program runs.
        val done = { ServiceLocator.instance().maintenance.loader?.creatives?.let { c -> c.isNotEmpty() && c.all { it.downloadStatus != null } } == true }
        for (i in 1..200) if (!done()) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
        val loader = ServiceLocator.instance().maintenance.loader!!
        val loaded = (loader.currentRegistry() as SdkRegistry.LogSendSuccess).data!!
        println("ad requested: ${loaded.adInfo().id()} for ${loaded.placementName()}, ${loaded.campaign.creative.assets.items.size} assets")
        loader.creatives.forEach { println("creative ${it.javaClass.simpleName}: ${it.downloadStatus}") }

        runBlocking { EventTracker.getInstance().track(loaded, Ad.TrackingType.IMPRESSION).join() }
        println("tracking hit received: ${hits.poll(2, TimeUnit.SECONDS)?.let { "${it.method} ${it.path} ${it.body.readUtf8()}" }}")
        server.shutdown()
    }
}
