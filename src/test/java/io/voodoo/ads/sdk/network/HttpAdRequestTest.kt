/*
 * Tests HttpAdRequestFactory against a MockWebServer: each request is built from a parameter
 * builder, executed, and its SdkRegistry result checked. setUp points ServerSetting.PROPERTY at
 * the mock server before the ServiceLocator's client is created, and tearDown clears the property
 * again. Queued replies are consumed in request order, so the order of the reply calls must match
 * the order of the executes. A success carries the parsed model in LogSendSuccess.data, and a
 * failure's exception is read through failure().
 */
package io.voodoo.ads.sdk.network

import io.voodoo.ads.sdk.data.remote.params.UrlRequestAdParametersBuilder
import io.voodoo.ads.sdk.data.remote.params.UrlSyncParametersBuilder
import io.voodoo.ads.sdk.domain.error.EmptyResponseError
import io.voodoo.ads.sdk.domain.error.ParseFailure
import io.voodoo.ads.sdk.domain.exception.NetworkException
import io.voodoo.ads.sdk.domain.model.Ad
import io.voodoo.ads.sdk.domain.model.Campaign.Creative.Type
import io.voodoo.ads.sdk.domain.model.PendingTracking
import io.voodoo.ads.sdk.domain.model.RequestType
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry
import io.voodoo.ads.sdk.network.interceptor.ServerSetting
import io.voodoo.ads.sdk.service.locator.ServiceLocator
import io.voodoo.ads.sdk.storage.HttpAdRequestFactory
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HttpAdRequestTest {
    private val server = MockWebServer()
    private lateinit var factory: HttpAdRequestFactory
    private val adParams = UrlRequestAdParametersBuilder("game", "main", "u1")
    private val syncParams = UrlSyncParametersBuilder("game", "1.0")

    @Before
    fun setUp() {
        server.start()
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString())
        factory = HttpAdRequestFactory(ServiceLocator.setUp(RuntimeEnvironment.getApplication()).httpClient)
    }

    @After
    fun tearDown() {
        System.clearProperty(ServerSetting.PROPERTY)
        server.shutdown()
    }

    private fun reply(body: String) = server.enqueue(MockResponse().setBody(body))

    /**
     * Casts any result to LogSendFailure and returns its exception; on a success the cast throws
     * ClassCastException, which fails the test.
     */
    private fun <T> SdkRegistry<T>.failure() = (this as SdkRegistry.LogSendFailure).exception

    @Test
    fun requestAdMapsTheReply() {
        reply("""{"data":{"campaign":{"id":"c1","code":"CC"},"bid":"0.5","transactionId":"t1",
            "placement":{"name":"main","type":"interstitial"},"advertiser":{"id":"adv"},
            "creative":{"scenes":[{"assets":[{"position":2,"type":"vast","url":"http://v"},
            {"position":1,"type":"image","url":"http://i","duration":5}]}],"click":{"type":"url","url":"http://c"}},
            "trackingEvents":[{"type":"impression","url":"http://imp"},{"type":"other","url":"http://o"}]}}""")
        val ad = (factory.createAdRequest(adParams).execute() as SdkRegistry.LogSendSuccess).data!!
        val path = server.takeRequest().path
        assertTrue(path, path.startsWith("/v1/request-ad?gameCode=game&placement=main&uuid=u1"))
        // The adInfo id repeats the campaign id c1, and publisherId is null because the reply
        // names no publisher.
        assertEquals(listOf("c1", "c1", "main", "interstitial", null, "adv", "CC", "t1", "0.5"),
            listOf(ad.campaign.id, ad.adInfo().id(), ad.placementName(), ad.placementType(), ad.publisherId(),
                ad.advertiserId(), ad.campaignCode(), ad.transactionId(), ad.bid()))
        // Assets come back ordered by position: the image at position 1 comes before the VAST at
        // position 2, although the reply lists them the other way round.
        assertEquals(listOf(Type.IMAGE to "http://i", Type.VAST to "http://v"),
            ad.campaign.creative.assets.items.map { it.type to it.url })
        // The event of type other is dropped, leaving only the impression.
        assertEquals(listOf(Ad.TrackingType.IMPRESSION to "http://imp"), ad.trackingEvents.map { it.type to it.url })
    }

    @Test
    fun requestAdFailures() {
        // Replies are taken in order: an error body with no data gives EmptyResponseError, a body
        // that is not JSON gives ParseFailure, and data holding only a transactionId also gives
        // ParseFailure.
        reply("""{"error":{"code":404,"message":"no fill"}}""")
        reply("not json")
        reply("""{"data":{"transactionId":"t"}}""")
        assertTrue(factory.createAdRequest(adParams).execute().failure() is EmptyResponseError)
        assertTrue(factory.createAdRequest(adParams).execute().failure() is ParseFailure)
        assertTrue(factory.createAdRequest(adParams).execute().failure() is ParseFailure)
        // With the server shut down the connection itself fails, and the failure carries a
        // NetworkException.
        server.shutdown()
        assertTrue(factory.createAdRequest(adParams).execute().failure() is NetworkException)
    }

    @Test
    fun syncFillsDefaultsAndFails() {
        reply("""{"data":{"isActive":true,"latestSDKVersion":"2.0","recallTime":5}}""")
        reply("""{"error":{"message":"unknown game"}}""")
        reply("{")
        val data = (factory.createSyncRequest(syncParams).execute() as SdkRegistry.LogSendSuccess).data!!
        assertTrue(server.takeRequest().path.startsWith("/v1/sync?gameCode=game&sdkVersion=1.0"))
        // Fields missing from the reply take defaults: an asset and tracker TTL of 86,400,000 ms
        // each (24 hours), an engine timeout of 10,000 ms and a null log level.
        assertEquals(listOf(true, "2.0", 5L, 86_400_000L, 86_400_000L, 10_000L, null),
            listOf(data.isActive, data.latestSdkVersion, data.recallTime, data.assetTTL, data.trackerTTL,
                data.engineTimeout, data.logLevel))
        // An error body gives EmptyResponseError, and the truncated body { gives ParseFailure.
        assertTrue(factory.createSyncRequest(syncParams).execute().failure() is EmptyResponseError)
        assertTrue(factory.createSyncRequest(syncParams).execute().failure() is ParseFailure)
    }

    @Test
    fun sendTrackerPostsPayloadOrGetsTheCollector() {
        reply("")
        reply("")
        // Although this URL names another host, the request lands on the mock server with the
        // URL's path and query /imp?x=1 and the payload as its POST body.
        val withUrl = PendingTracking(1, "https://track.example/imp?x=1", null, "T", 0, RequestType.a)
        withUrl.payload = """{"e":1}"""
        val noUrl = PendingTracking(2, null, null, "T", 0, RequestType.b)
        assertTrue(factory.sendTracker(withUrl).execute() is SdkRegistry.LogSendSuccess)
        assertTrue(factory.sendTracker(noUrl).execute() is SdkRegistry.LogSendSuccess)
        server.takeRequest().let {
            assertEquals("POST /imp?x=1 {\"e\":1}", "${it.method} ${it.path} ${it.body.readUtf8()}")
        }
        // The tracker without a URL becomes a GET to /sendData.
        server.takeRequest().let { assertEquals("GET /sendData", "${it.method} ${it.path}") }
    }
}
