package io.voodoo.ads.sdk.service.creative

import android.content.Context
import io.voodoo.ads.sdk.domain.model.Ad
import io.voodoo.ads.sdk.domain.model.Campaign
import io.voodoo.ads.sdk.domain.model.Campaign.Creative.Assets.Asset
import io.voodoo.ads.sdk.domain.model.Campaign.Creative.Type
import io.voodoo.ads.sdk.domain.model.DownloadRequest
import io.voodoo.ads.sdk.domain.model.Status
import io.voodoo.ads.sdk.domain.model.SyncData
import io.voodoo.ads.sdk.log.SdkLogger
import io.voodoo.ads.sdk.service.logging.AssetCache
import io.voodoo.ads.sdk.service.logging.ConfigHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

internal abstract class CreativeFactory protected constructor(
    context: Context,
    protected val asset: Asset,
    protected val campaign: Campaign
) {

    /**
     * Downloads the creative and reports the download status on the main thread.
     * The status is [Status.NONE] when the creative is not enabled.
     */
    private class CreativeDownloadJob(
        private val creative: CreativeFactory
    ) {
        suspend fun run() {
            with(creative) {
                // The download always runs, even for a disabled creative; only the reported status
                // depends on isEnabled.
                val downloadResult = downloader.download(DownloadRequest(config, asset, destination))
                // A disabled creative reports Status.NONE whatever the download returned, so
                // listeners cannot tell a failed download from a skipped one.
                val status = if (isEnabled) downloadResult else Status.NONE
                SdkLogger.log("CreativeController", "[Kestrel] download : ${campaign.id} creative download status = $status")
                // onDownloadStatus runs on the main thread, so it may touch views; the download
                // itself stays on the caller's dispatcher.
                withContext(Dispatchers.Main) {
                    onDownloadStatus(status)
                }
            }
        }
    }

    protected val downloader: AssetCache by lazy { AssetCache.getInstance(context) }

    protected val config: SyncData = ConfigHolder.cacheConfig()

    /** Where the asset is kept in the asset cache. */
    protected val destination: File get() = File(downloader.location, "${campaign.id}-${campaign.creative.assets.items.indexOf(asset)}")

    /** A creative is enabled while the config is active. */
    protected val isEnabled: Boolean get() = config.isActive

    /** The status that the last download reported (on the main thread); null before. */
    var downloadStatus: Status? = null
        private set

    private fun onDownloadStatus(status: Status) {
        downloadStatus = status
    }

    /** Downloads the creative's asset in the background. */
    fun download(): Job = GlobalScope.launch(Dispatchers.IO) { CreativeDownloadJob(this@CreativeFactory).run() }

    /** What an error report names: the ad that this creative shows. */
    fun getAdInfo(): Ad.AdInfo = Ad.AdInfo(campaign.id)

    interface CreativeListener {
        fun onStart()
        fun onStop()
    }

    companion object {
        /**
         * Returns null for any asset type without a matching subclass, so callers must handle a
         * missing creative.
         */
        fun create(context: Context, asset: Asset, campaign: Campaign): CreativeFactory? {
            return when (asset.type) {
                Type.IMAGE -> ImageCreative(context, asset, campaign)
                Type.HTML -> HtmlCreative(context, asset, campaign)
                Type.PLAYABLE -> PlayableCreative(context, asset, campaign)
                Type.VAST -> VideoCreative(context, asset, campaign)
                Type.NATIVE -> NativeCreative(context, asset, campaign)
                else -> {
                    null
                }
            }
        }
    }
}
