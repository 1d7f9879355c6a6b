package io.voodoo.ads.sdk.service.logging

import android.content.Context
import io.voodoo.ads.sdk.service.locator.ServiceLocator

internal interface EventTracker {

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
