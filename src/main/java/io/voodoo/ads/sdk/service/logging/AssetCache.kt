package io.voodoo.ads.sdk.service.logging

import android.content.Context
import io.voodoo.ads.sdk.service.locator.ServiceLocator

/**
 * Asset cache kept as a single instance, created on first use over the app's private asset directory.
 */
class AssetCache {
    companion object {
        private var instance: AssetCache? = null

        fun getInstance(context: Context = ServiceLocator.instance().context()): AssetCache {
            // Locking on the companion keeps two first callers from building two caches over the
            // same directory.
            synchronized(this) {
                if (instance == null) {
                    // The directory is created if absent and is private to the app.
                    val assetCacheDir = context.getDir("va_assets", Context.MODE_PRIVATE)
                    instance = AssetCache(
                        location = assetCacheDir,
                        config = ConfigHolder.cacheConfig(),
                        storage = SdkStorageProvider.getInstance().storage(),
                        httpClient = ServiceLocator.instance().httpClient().newBuilder().build()
                    )
                }
                // The context argument is only used on the first call; later calls return the
                // existing instance whatever context they pass.
                return instance!!
            }
        }
    }
}
