package io.voodoo.ads.sdk.ui.views.adview

import io.voodoo.ads.sdk.mapping.ErrorCode
import io.voodoo.ads.sdk.service.logging.ErrorReporter
import io.voodoo.ads.sdk.ui.views.commun.BaseWebView

/**
 * Listener instantiated in [TouchWebAssetView] class.
 */
internal class WebViewLoadHandler(private val owner: TouchWebAssetView) : BaseWebView.LoadListener() {

    /**
     * When loading is done
     */
    override fun onPageLoaded() = TouchWebAssetView.notifyPageLoaded(owner)

    /**
     * Handle error while loading page
     */
    override fun onLoadError(error: BaseWebView.LoadError) {
        // Failure is signalled through the static helper first, then reported under the
        // touch-specific error code to keep it apart from plain web assets.
        TouchWebAssetView.onLoadFailed(owner)
        // Report the error
        ErrorReporter.getInstance().report(
            error,
            ErrorCode.TOUCH_WEB_ASSET_LOAD_ERROR,
            owner.controller.getAdInfo()
        )
    }

}
