package io.voodoo.ads.sdk.service.maintenance

import android.content.Context
import io.voodoo.ads.sdk.domain.model.SyncData
import io.voodoo.ads.sdk.service.logging.AssetCache
import io.voodoo.ads.sdk.service.logging.ConfigHolder
import io.voodoo.ads.sdk.service.logging.EventTracker.CacheProvider
import io.voodoo.ads.sdk.service.logging.ErrorReporter
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CacheMaintenance {
    /**
     * Shuts the scheduler down once maintenance is no longer active;
     * otherwise runs the cleanup and loads the assets in the maintenance scope.
     */
    private class ShutdownTask(
        private val service: ScheduledExecutorService,
        private val maintenance: CacheMaintenance,
        private val context: Context
    ) : Runnable {
        override fun run() {
            when {
                // While the config stays active, each tick launches cleanup and then asset loading
                // in order in the maintenance scope.
                maintenance.sdkConfig.isActive -> maintenance.scope.launch {
                    maintenance.cleanup()
                    maintenance.loadAssets(context)
                }
                else -> service.shutdownNow()
            }
        }
    }

    /**
     * Flushes the error reporter and obtains the cache provider instance.
     */
    private class CacheCleanupJob {
        suspend fun run() {
            // Pending errors are flushed before the cache provider is obtained.
            ErrorReporter.getInstance().sendPendingFiles()
            CacheProvider.getInstance()
        }
    }

    /** The synced config, read at each tick. */
    val sdkConfig: SyncData get() = ConfigHolder.cacheConfig()

    val scope = CoroutineScope(Dispatchers.IO)

    /** The one loader, made on the first load; it keeps the ad that it loaded. */
    var loader: AssetLoader? = null
        private set

    /** Runs [ShutdownTask] now and then every recall time, until the config is no longer active. */
    fun schedule(context: Context): ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor().also {
            it.scheduleWithFixedDelay(ShutdownTask(it, this, context), 0, sdkConfig.recallTime, TimeUnit.MILLISECONDS)
        }

    /** Runs the cleanup job and drops the expired assets. */
    suspend fun cleanup() {
        CacheCleanupJob().run()
        AssetCache.getInstance().cleanup()
    }

    suspend fun loadAssets(context: Context) = (loader ?: AssetLoader(context).also { loader = it }).load()
}
