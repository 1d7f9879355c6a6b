/*
 * Base class for service tests that run against a local MockWebServer. Before each test it clears
 * the SDK's singletons, installs a dispatcher, starts the server on loopback and points
 * ServerSetting.PROPERTY at it. Only then does it set up ServiceLocator and ConfigHolder, so the
 * services are built against this server. Helpers build a config, take the next recorded request,
 * switch connectivity, and poll a condition while running the main looper. After each test the
 * config is made inactive and the server is shut down.
 */
package io.voodoo.ads.sdk.service

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import io.voodoo.ads.sdk.domain.model.SyncData
import io.voodoo.ads.sdk.network.interceptor.ServerSetting
import io.voodoo.ads.sdk.service.locator.ServiceLocator
import io.voodoo.ads.sdk.service.logging.AssetCache
import io.voodoo.ads.sdk.service.logging.AssetStoreFactory
import io.voodoo.ads.sdk.service.logging.ConfigHolder
import io.voodoo.ads.sdk.service.logging.ErrorReporter
import io.voodoo.ads.sdk.service.logging.EventTracker
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.InetAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The services against a local server: [answers] by path (else 200), every request in [hits]. */
@RunWith(RobolectricTestRunner::class)
abstract class SdkServerTest {
    val app: Application = RuntimeEnvironment.getApplication()
    val server = MockWebServer()
    val answers = HashMap<String, MockResponse>()
    val hits = LinkedBlockingQueue<RecordedRequest>()

    /**
     * Only the active flag and the asset TTL vary; every other value is fixed, including a 60,000
     * ms third argument and an 86,400,000 ms fifth.
     */
    fun config(active: Boolean = true, assetTTL: Long = 86_400_000L) =
        SyncData(active, null, 60_000L, assetTTL, 86_400_000L, 10_000L, null)

    @Before
    fun setUpServices() {
        // The SDK's singletons keep the first test's app: each test starts from none
        listOf(ServiceLocator::class, ErrorReporter::class, AssetCache::class, AssetStoreFactory::class, EventTracker.CacheProvider::class)
            .forEach { it.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null) }
        // Each request gets the response stored for its encoded path, with the query excluded, or
        // else an empty 200; it is also recorded in hits for hit() to take.
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                (answers[request.requestUrl.encodedPath()] ?: MockResponse()).also { hits.add(request) }
        })
        // Port 0 lets the system pick a free port, and the property is set after start because the
        // URL needs that port.
        server.start(InetAddress.getLoopbackAddress(), 0)
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString())
        ServiceLocator.setUp(app)
        ConfigHolder.gameCode = "game"
        ConfigHolder.config = config()
    }

    @After
    fun stopServer() {
        ConfigHolder.config = config(active = false)
        server.shutdown()
    }

    /**
     * Waits up to 5 s for the next recorded request and throws AssertionError if none arrives.
     */
    fun hit(): RecordedRequest = hits.poll(5, TimeUnit.SECONDS) ?: throw AssertionError("no request")

    /**
     * Sets Robolectric's active network to a connected Wi-Fi info when on is true, or clears it to
     * null when on is false.
     */
    fun online(on: Boolean) = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null
    )

    /** Waits (5 s at most) for [done], running the main looper meanwhile. */
    fun waitUntil(done: () -> Boolean) {
        // 250 rounds of a 20 ms sleep come to about 5 s, and the condition is checked first, so a
        // condition that is already true returns at once.
        repeat(250) {
            if (done()) return
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        fail("timed out")
    }
}
