package io.voodoo.ads.sdk.ui.views.adview

import android.annotation.SuppressLint
import android.content.Context
import io.voodoo.ads.sdk.domain.model.Campaign.Creative.Assets.Asset
import io.voodoo.ads.sdk.service.creative.CreativeFactory
import io.voodoo.ads.sdk.ui.views.commun.BaseWebView

/**
 * Shows the page of a web asset of [controller]'s creative; it takes every touch itself, and a
 * touch down is the asset's click.
 */
@SuppressLint("ViewConstructor")
internal class TouchWebAssetView(
    context: Context,
    val controller: CreativeFactory,
    val asset: Asset
) : BaseWebView(context) {

    var eventListener: AssetEventListener? = null

    var isLoaded = false
        private set
    var isFailed = false
        private set

    /**
     * The load listener is set before loadUrl, so the first page's load or failure reaches it.
     */
    init {
        loadListener = WebViewLoadHandler(this)
        setOnTouchListener(AssetTouchListener(this))
        loadUrl(asset.url)
    }

    companion object {
        /**
         * The flags only ever go from false to true; a later load does not reset them.
         */
        fun notifyPageLoaded(owner: TouchWebAssetView) {
            owner.isLoaded = true
        }

        fun onLoadFailed(owner: TouchWebAssetView) {
            owner.isFailed = true
        }
    }
}
