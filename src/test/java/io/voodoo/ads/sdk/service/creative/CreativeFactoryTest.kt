/*
 * Tests CreativeFactory.create and the downloads of the creatives it makes. Each create call
 * appends a new asset to items before building its creative, so assets made within one test take
 * indices 0, 1, 2 in call order. Downloads are answered by the base class dispatcher, land in
 * AssetCache, and report downloadStatus only once the main looper runs.
 */
package io.voodoo.ads.sdk.service.creative

import android.os.Looper
import io.voodoo.ads.sdk.domain.model.Campaign
import io.voodoo.ads.sdk.domain.model.Campaign.Creative.Assets.Asset
import io.voodoo.ads.sdk.domain.model.Campaign.Creative.Type
import io.voodoo.ads.sdk.domain.model.Status
import io.voodoo.ads.sdk.service.SdkServerTest
import io.voodoo.ads.sdk.service.logging.AssetCache
import io.voodoo.ads.sdk.service.logging.ConfigHolder
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class CreativeFactoryTest : SdkServerTest() {
    private val items = ArrayList<Asset>()
    private val campaign = Campaign("c1", Campaign.Creative(Campaign.Creative.Assets(items)))

    /** The creative of an asset fetched from /[name].png, at position 0 of its own scene, in the campaign. */
    private fun create(type: Type?, name: Int = 0) =
        Asset(type, "https://cdn.example/$name.png", 0, null).also { items.add(it) }.let { CreativeFactory.create(app, it, campaign) }

    @Test
    fun createGivesTheCreativeOfEachAssetType() {
        // A null type gives no creative.
        val made = listOf(Type.IMAGE, Type.HTML, Type.PLAYABLE, Type.VAST, Type.NATIVE, null).map { create(it)?.javaClass?.simpleName }

        assertEquals(listOf("ImageCreative", "HtmlCreative", "PlayableCreative", "VideoCreative", "NativeCreative", null), made)
    }

    @Test
    fun aDownloadPutsTheAssetIntoTheCacheAndReportsItsStatusOnTheMainThread() {
        // Answers are keyed by path: /1.png fails with 404, while the other two return bodies that
        // are later read back from the cache.
        answers["/0.png"] = MockResponse().setBody("png")
        answers["/1.png"] = MockResponse().setResponseCode(404)
        answers["/2.png"] = MockResponse().setBody("second scene")
        val image = create(Type.IMAGE)!!
        val missing = create(Type.IMAGE, 1)!!
        val second = create(Type.IMAGE, 2)!!

        val job = image.download()
        missing.download()
        second.download()

        // The status waits for the main thread
        repeat(250) { if (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(20) }
        // The loop above sleeps while the main looper has nothing queued, for about 5 s at most,
        // but never runs that looper, so the first status is still null here.
        assertNull(image.downloadStatus)
        // waitUntil runs the main looper, and that is what delivers the statuses.
        waitUntil { job.isCompleted && missing.downloadStatus != null && second.downloadStatus != null }
        assertEquals(listOf(Status.DOWNLOADED, Status.FAILED, Status.DOWNLOADED), listOf(image, missing, second).map { it.downloadStatus })
        // Named by the asset's index in the campaign, so two scenes' assets at one position keep apart
        assertEquals(listOf("png", "second scene"), listOf("c1-0", "c1-2").map { File(AssetCache.getInstance().location, it).readText() })
    }

    @Test
    fun aCreativeThatIsNotEnabledReportsNone() {
        // With the config inactive the HTML creative ends at Status.NONE, yet the server still
        // sees the request for /2.png.
        ConfigHolder.config = config(active = false)
        val html = create(Type.HTML, 2)!!

        html.download()

        waitUntil { html.downloadStatus != null }
        assertEquals(Status.NONE, html.downloadStatus)
        assertEquals("/2.png", hit().path)
    }
}
