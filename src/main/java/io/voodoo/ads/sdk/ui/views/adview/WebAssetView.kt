/*
 * Loads the asset's URL at construction and records whether its page loaded or failed. Touches
 * reach the WebView as usual, while a GestureDetector watches them for a single tap that posts an
 * AssetNotifier.
 */
package io.voodoo.ads.sdk.ui.views.adview

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import io.voodoo.ads.sdk.domain.model.Campaign.Creative.Assets.Asset
import io.voodoo.ads.sdk.service.creative.CreativeFactory
import io.voodoo.ads.sdk.ui.views.commun.BaseWebView

/**
 * Shows the page of a web asset of [controller]'s creative. The page keeps its touches; a tap on
 * it is the asset's click.
 */
@SuppressLint("ViewConstructor")
internal class WebAssetView(
    context: Context,
    val controller: CreativeFactory,
    val asset: Asset
) : BaseWebView(context) {

    var eventListener: AssetEventListener? = null

    var isLoaded = false
        private set
    var isFailed = false
        private set

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // post returns true once the notifier is queued, so the tap counts as handled and the
        // click is delivered later on the UI thread.
        override fun onSingleTapUp(e: MotionEvent): Boolean = post(AssetNotifier(this@WebAssetView))
    })

    init {
        // This is set before loadUrl, so the first load's outcome reaches the handler.
        loadListener = WebViewErrorHandler(this)
        loadUrl(asset.url)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector's return value is ignored, so the page still receives every touch.
        tapDetector.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    fun onLoadFailed() {
        isFailed = true
    }

    companion object {
        fun notifyPageLoaded(owner: WebAssetView) {
            owner.isLoaded = true
        }
    }
}
