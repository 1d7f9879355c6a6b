package io.voodoo.ads.sdk.service.logging

import android.content.Context
import android.content.SharedPreferences
import io.voodoo.ads.sdk.domain.model.DownloadRequest
import io.voodoo.ads.sdk.domain.model.Status
import io.voodoo.ads.sdk.domain.model.SyncData
import io.voodoo.ads.sdk.service.locator.ServiceLocator
import io.voodoo.ads.sdk.service.logging.AssetStoreFactory.SdkStorageProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Asset cache kept as a single instance, created on first use over the app's private asset directory.
 */
class AssetCache(
    val location: File,
    private val config: SyncData,
    private val storage: SharedPreferences,
    private val httpClient: OkHttpClient
) {

    /**
     * Puts the asset into the cache: fetches it into the request's destination unless it is already
     * there, and notes when it was stored.
     */
    fun download(request: DownloadRequest): Status =
        try {
            if (!request.destination.exists()) {
                httpClient.newCall(Request.Builder().url(request.asset.url).build()).execute().use { response ->
                    request.destination.outputStream().use { response.body()!!.byteStream().copyTo(it) }
                }
                storage.edit().putLong(request.destination.name, System.currentTimeMillis()).apply()
            }
            Status.DOWNLOADED
        } catch (e: Exception) {
            request.destination.delete()
            Status.FAILED
        }

    /** Drops the assets stored longer ago than the config's asset TTL. */
    fun cleanup() {
        val now = System.currentTimeMillis()
        storage.all.forEach { (name, storedAt) ->
            if (now - storedAt as Long > config.assetTTL) {
                File(location, name).delete()
                storage.edit().remove(name).apply()
            }
        }
    }

    companion object {
        private var instance: AssetCache? = null

        fun getInstance(context: Context = ServiceLocator.instance().context): AssetCache {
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
                        httpClient = ServiceLocator.instance().httpClient.newBuilder().build()
                    )
                }
                // The context argument is only used on the first call; later calls return the
                // existing instance whatever context they pass.
                return instance!!
            }
        }
    }
}
