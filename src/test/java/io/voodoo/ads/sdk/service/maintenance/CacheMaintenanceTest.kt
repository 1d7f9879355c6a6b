/*
 * Tests CacheMaintenance.schedule with an active config and with an inactive one. Each cache
 * file's time is stored under the file's name in the asset store's preferences, and the asset TTL
 * is compared against that time.
 */
package io.voodoo.ads.sdk.service.maintenance

import io.voodoo.ads.sdk.service.SdkServerTest
import io.voodoo.ads.sdk.service.logging.AssetCache
import io.voodoo.ads.sdk.service.logging.AssetStoreFactory
import io.voodoo.ads.sdk.service.logging.ConfigHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class CacheMaintenanceTest : SdkServerTest() {

    @Test
    fun anActiveTickCleansUpThenLoadsAssets() {
        ConfigHolder.config = config(assetTTL = 1_000)
        val expired = File(AssetCache.getInstance().location, "old").apply { writeText("x") }
        val fresh = File(AssetCache.getInstance().location, "new").apply { writeText("x") }
        // With assetTTL at 1,000 ms, old was stored 5,000 ms ago and is past its TTL, while new is
        // within it, so only old must be deleted.
        AssetStoreFactory.getInstance().storage().edit()
            .putLong("old", System.currentTimeMillis() - 5_000).putLong("new", System.currentTimeMillis()).apply()

        val scheduler = CacheMaintenance().schedule(app)

        // The files are checked only after the ad request is seen, since the tick cleans up before
        // it loads.
        assertEquals("/v1/request-ad", hit().requestUrl.encodedPath())
        assertEquals(listOf(false, true), listOf(expired.exists(), fresh.exists()))
        assertFalse(scheduler.isShutdown)
        // The scheduler stays running while the config is active, so the test stops it itself.
        scheduler.shutdownNow()
    }

    @Test
    fun anInactiveConfigShutsTheSchedulerDown() {
        ConfigHolder.config = config(active = false)

        val scheduler = CacheMaintenance().schedule(app)

        waitUntil { scheduler.isShutdown }
        assertTrue(hits.isEmpty())
    }
}
