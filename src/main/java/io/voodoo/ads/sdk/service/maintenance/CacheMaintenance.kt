package io.voodoo.ads.sdk.service.maintenance

import android.content.Context
import io.voodoo.ads.sdk.service.logging.CacheProvider
import io.voodoo.ads.sdk.service.logging.ErrorReporter
import java.util.concurrent.ScheduledExecutorService
import kotlinx.coroutines.launch

internal class CacheMaintenance {
    /**
     * Shuts the scheduler down once maintenance is no longer active;
     * otherwise runs the cleanup and loads the assets in the maintenance scope.
     */
    private class ShutdownTask(
        private val service: ScheduledExecutorService,
        private val cache: CacheMaintenance,
        private val context: Context
    ) : Runnable {
        override fun run() {
            when {
                // While the config stays active, each tick launches cleanup and then asset loading
                // in order in the maintenance scope.
                cache.sdkConfig.isActive -> cache.scope.launch {
                    cache.cleanup()
                    cache.loadAssets(context)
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
            ErrorReporter.instance().flush()
            CacheProvider.getInstance()
        }
    }

}
