package io.voodoo.ads.sdk.service.maintenance

import android.content.Context
import io.voodoo.ads.sdk.data.remote.params.UrlRequestAdParametersBuilder
import io.voodoo.ads.sdk.domain.model.Ad
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry.LogSendFailure
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry.LogSendSuccess
import io.voodoo.ads.sdk.domain.error.NotReadyException
import io.voodoo.ads.sdk.service.creative.CreativeFactory
import io.voodoo.ads.sdk.service.device.isReady
import io.voodoo.ads.sdk.service.locator.ServiceLocator
import io.voodoo.ads.sdk.service.logging.ConfigHolder
import io.voodoo.ads.sdk.storage.HttpAdRequestFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AssetLoader(
    protected val context: Context
) {
    /**
     * Copies a current [LogSendSuccess] result, otherwise uses [fallback];
     * without [isReady] the result is a failure holding a [NotReadyException].
     * The result is applied on the main thread.
     */
    private class AssetLoadJob(
        private val loader: AssetLoader
    ) {
        suspend fun run() {
            with(loader) {
                val result = when {
                    // A current LogSendSuccess is rebuilt with the same data, so the applied
                    // result is a new object.
                    isReady(context) -> currentRegistry().let { current ->
                        when (current) {
                            is LogSendSuccess -> LogSendSuccess(current.data)
                            else -> fallback()
                        }
                    }
                    else -> LogSendFailure(NotReadyException())
                }
                // The result is applied on the main thread, after it has been built on the
                // caller's dispatcher.
                withContext(Dispatchers.Main) {
                    apply(result)
                }
            }
        }
    }

    companion object {
        // The placement that the loaded ads are asked for
        const val PLACEMENT = "default"
    }

    private var current: SdkRegistry<Ad>? = null

    /** The creatives of the loaded ad. */
    var creatives: List<CreativeFactory> = emptyList()
        private set

    suspend fun load() = AssetLoadJob(this).run()

    fun currentRegistry(): SdkRegistry<Ad>? = current

    /** Requests an ad for the game. */
    fun fallback(): SdkRegistry<Ad> =
        HttpAdRequestFactory(ServiceLocator.instance().httpClient).createAdRequest(
            UrlRequestAdParametersBuilder(ConfigHolder.gameCode().orEmpty(), PLACEMENT, ConfigHolder.deviceService().identity()?.uuid())
        ).execute()

    /**
     * Keeps the result, unless it is a success without an ad, so the next load requests again;
     * a loaded ad's assets get their creatives, which are downloaded.
     */
    fun apply(result: SdkRegistry<Ad>) {
        current = result.takeUnless { it is LogSendSuccess && it.data == null }
        val ad = (result as? LogSendSuccess)?.data ?: return
        creatives = ad.campaign.creative.assets.items.mapNotNull { CreativeFactory.create(context, it, ad.campaign) }
        creatives.forEach { it.download() }
    }
}
