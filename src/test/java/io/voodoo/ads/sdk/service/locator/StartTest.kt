/*
 * Checks that ServiceLocator.start first syncs the configuration for the given game code and then
 * goes on to an ad request and a tracker check. The sync reply gives only isActive and assetTTL,
 * so the stored config must equal config(assetTTL = 5000) with everything else at its defaults.
 * The test ends once the tracker's job has completed.
 */
package io.voodoo.ads.sdk.service.locator

import io.voodoo.ads.sdk.service.SdkServerTest
import io.voodoo.ads.sdk.service.logging.ConfigHolder
import io.voodoo.ads.sdk.service.logging.EventTracker
import io.voodoo.ads.sdk.service.logging.Tracker
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : SdkServerTest() {

    @Test
    fun startSyncsTheConfigThenSchedulesMaintenanceAndTracking() {
        ConfigHolder.config = config(active = false)
        answers["/v1/sync"] = MockResponse().setBody("""{"data":{"isActive":true,"assetTTL":5000}}""")

        runBlocking { ServiceLocator.start(app, "my-game").join() }

        // hit() returns requests in arrival order, so the sync must come before the ad request.
        assertEquals("/v1/sync?gameCode=my-game&sdkVersion=1.0&platform=android", hit().path)
        assertEquals(config(assetTTL = 5000), ConfigHolder.config)
        assertEquals("/v1/request-ad", hit().requestUrl.encodedPath())
        val tracker = EventTracker.getInstance() as Tracker
        waitUntil { tracker.job?.isCompleted == true }
    }
}
