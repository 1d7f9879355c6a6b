package io.voodoo.ads.sdk.service.locator

import android.content.Context
import io.voodoo.ads.sdk.data.remote.params.UrlSyncParametersBuilder
import io.voodoo.ads.sdk.network.interceptor.ErrorMappingInterceptor
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry
import io.voodoo.ads.sdk.network.interceptor.ServerSetting
import io.voodoo.ads.sdk.service.interfaces.SdkManager
import io.voodoo.ads.sdk.service.logging.ConfigHolder
import io.voodoo.ads.sdk.service.logging.EventTracker
import io.voodoo.ads.sdk.service.maintenance.CacheMaintenance
import io.voodoo.ads.sdk.storage.HttpAdRequestFactory
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * The services that the SDK shares, set up once with the app's Context.
 */
class ServiceLocator private constructor(val context: Context) {

    /**
     * Application interceptors run in the order they are added, so ServerSetting rewrites the URL
     * before ErrorMappingInterceptor handles the call.
     */
    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(ServerSetting())
        .addInterceptor(ErrorMappingInterceptor())
        .build()

    val sdkManager: SdkManager = ConfigHolder

    /** Cleans the caches up and loads the assets while the config is active. */
    internal val maintenance = CacheMaintenance()

    companion object {
        const val SDK_VERSION = "1.0"

        @Volatile
        private var instance: ServiceLocator? = null

        // Throws until setUp or start has run.
        fun instance(): ServiceLocator = instance ?: throw IllegalStateException("ServiceLocator is not set up")

        fun setUp(context: Context): ServiceLocator =
            synchronized(this) {
                // Holding the application context keeps the singleton from pinning an Activity.
                // Later calls return the first instance and ignore their own context.
                instance ?: ServiceLocator(context.applicationContext ?: context).also { instance = it }
            }

        /**
         * Starts the SDK: sets the locator up with the app's [context], syncs the config of [gameCode]
         * into ConfigHolder (a failed sync leaves the inactive defaults), then starts the cache
         * maintenance and the tracker's schedule. The returned job ends once all is started.
         */
        @JvmStatic
        fun start(context: Context, gameCode: String): Job {
            val locator = setUp(context)
            // Set before the launch, so the game code is readable while the sync is still running.
            ConfigHolder.gameCode = gameCode
            return GlobalScope.launch {
                // GlobalScope without a dispatcher runs on Dispatchers.Default, off the main
                // thread, and the caller's lifecycle does not cancel it.
                val sync = HttpAdRequestFactory(locator.httpClient).createSyncRequest(UrlSyncParametersBuilder(gameCode, SDK_VERSION)).execute()
                (sync as? SdkRegistry.LogSendSuccess)?.data?.let { ConfigHolder.config = it }
                // Starts only after the sync attempt, so it sees the synced config whenever the
                // sync succeeded.
                locator.maintenance.schedule(locator.context)
                EventTracker.getInstance(locator.context)
            }
        }
    }
}
