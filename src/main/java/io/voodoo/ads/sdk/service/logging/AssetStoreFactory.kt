/*
 * Lazily builds one shared factory whose storage() opens the private preferences file
 * "va_asset_store".
 */
package io.voodoo.ads.sdk.service.logging

import android.content.Context
import android.content.SharedPreferences
import io.voodoo.ads.sdk.service.locator.ServiceLocator

class AssetStoreFactory(private val context: Context) {

    /** Where the asset cache notes when each asset file was stored. */
    fun storage(): SharedPreferences = context.getSharedPreferences("va_asset_store", Context.MODE_PRIVATE)

    companion object SdkStorageProvider {
        private var instance: AssetStoreFactory? = null

        // Only the first call's context is kept, yet the default argument still reads the
        // locator's context on every call, even once an instance exists.
        fun getInstance(context: Context = ServiceLocator.instance().context): AssetStoreFactory {
            return synchronized(this) {
                if (instance == null) {
                    instance = AssetStoreFactory(context)
                }
                instance!!
            }
        }
    }
}
