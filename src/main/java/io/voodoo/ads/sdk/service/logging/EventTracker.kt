package io.voodoo.ads.sdk.service.logging

import android.content.Context
import io.voodoo.ads.sdk.domain.model.Ad
import io.voodoo.ads.sdk.service.locator.ServiceLocator
import kotlinx.coroutines.Job

internal interface EventTracker {

    /** Sends the ad's [type] event to its tracking URLs; a hit that fails is kept to be sent later. */
    fun track(campaign: Ad, type: Ad.TrackingType, zoneId: String? = null): Job

    companion object CacheProvider {
        @Volatile
        private var instance: EventTracker? = null

        fun getInstance(context: Context = ServiceLocator.instance().context): EventTracker =
            synchronized(this) {
                // The tracker is created lazily under the lock and cached, so every caller shares
                // one instance.
                instance ?: Tracker(context,
                    ServiceLocator.instance().sdkManager).also { instance = it }
            }

    }

}
