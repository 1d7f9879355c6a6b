package io.voodoo.ads.sdk.service.logging

import android.content.Context
import io.voodoo.ads.sdk.service.locator.ServiceLocator

class AssetStoreFactory(private val context: Context) {

    companion object SdkStorageProvider {
        private var instance: AssetStoreFactory? = null

        /**
         * The first caller's context is kept for the process lifetime; later contexts are ignored.
         */
        fun getInstance(context: Context = ServiceLocator.instance().context): AssetStoreFactory {
            // The companion object is the lock, so only one factory is ever created.
            return synchronized(this) {
                if (instance == null) {
                    instance = AssetStoreFactory(context)
                }
                instance!!
            }
        }
    }
}
