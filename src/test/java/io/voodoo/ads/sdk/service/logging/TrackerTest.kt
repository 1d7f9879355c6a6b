/*
 * Tests Tracker sending tracking events and retrying failed ones kept in the SQLite pending store.
 * Every Tracker starts a scheduled check when it is created, and tracker() waits for that check's
 * job before the test continues. The ad has an impression URL with [NAME] and [AD_ID] placeholders
 * and a click URL without any.
 */
package io.voodoo.ads.sdk.service.logging

import com.google.gson.JsonParser
import io.voodoo.ads.sdk.domain.model.Ad
import io.voodoo.ads.sdk.domain.model.Ad.TrackingType.CLICK
import io.voodoo.ads.sdk.domain.model.Ad.TrackingType.IMPRESSION
import io.voodoo.ads.sdk.domain.model.Campaign
import io.voodoo.ads.sdk.domain.model.PendingTracking
import io.voodoo.ads.sdk.domain.model.RequestType
import io.voodoo.ads.sdk.service.SdkServerTest
import io.voodoo.ads.sdk.service.locator.ServiceLocator
import io.voodoo.ads.sdk.storage.PendingTrackerDbHelper
import io.voodoo.ads.sdk.storage.SqlitePendingTrackerStore
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Test

class TrackerTest : SdkServerTest() {
    private val ad = Ad(
        Campaign("c1", Campaign.Creative(Campaign.Creative.Assets(emptyList()))), "default", "interstitial", null, null, null, "tx-1", null,
        Ad.AdInfo("c1"), listOf(Ad.TrackingEvent(IMPRESSION, "https://track.example/i?e=[NAME]&ad=[AD_ID]"), Ad.TrackingEvent(CLICK, "https://track.example/c"))
    )

    /**
     * Created on first use inside a test, which is after setUpServices has run.
     */
    private val store by lazy { SqlitePendingTrackerStore(PendingTrackerDbHelper(app).writableDatabase) }

    // A tracker whose first scheduled check is done
    private fun tracker() = Tracker(app, ConfigHolder).also { t -> waitUntil { t.job?.isCompleted == true } }

    @Test
    fun anEventIsSentToItsUrls() {
        answers["/i"] = MockResponse().setBody("ok")
        runBlocking { tracker().track(ad, IMPRESSION).join() }

        val hit = hit()
        // [NAME] is filled with the event name and [AD_ID] with the ad id c1, and the event goes
        // out as a POST.
        assertEquals("POST /i?e=impression&ad=c1", "${hit.method} ${hit.path}")
        assertEquals("impression", JsonParser.parseString(hit.body.readUtf8()).asJsonObject["event"].asString)
        // A 200 reply leaves nothing pending.
        assertEquals(emptyList<PendingTracking>(), store.getPendingTrackers())
        // The reply is closed, so its connection goes back to the pool
        val pool = ServiceLocator.instance().httpClient.connectionPool()
        // If every pooled connection is idle, no reply body was left open.
        assertEquals(pool.connectionCount(), pool.idleConnectionCount())
    }

    @Test
    fun aFailedHitIsKeptAndSentByTheNextCheckWhileExpiredOnesAreDropped() {
        answers["/c"] = MockResponse().setResponseCode(500)
        runBlocking { tracker().track(ad, CLICK).join() }
        val kept = store.getPendingTrackers().single()
        assertEquals(listOf("https://track.example/c", RequestType.b), listOf(kept.click, kept.requestType))
        // The next check must drop this row without requesting it, as the empty hits at the end
        // confirms.
        store.insertPendingTracker(PendingTracking(0, "https://track.example/expired", null, "Tracker", 1, RequestType.a))
        answers.clear()
        // Takes the failed request to /c off the queue, so the next hit() sees the retry.
        hit()

        tracker()

        // The retry is a GET to the kept click URL's path.
        assertEquals("GET /c", hit().let { "${it.method} ${it.path}" })
        assertEquals(emptyList<PendingTracking>(), store.getPendingTrackers())
        assertEquals(0, hits.size)
    }
}
