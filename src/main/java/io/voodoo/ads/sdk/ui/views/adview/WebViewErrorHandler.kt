package io.voodoo.ads.sdk.ui.views.adview

import io.voodoo.ads.sdk.mapping.ErrorCode
import io.voodoo.ads.sdk.service.logging.ErrorReporter
import io.voodoo.ads.sdk.ui.views.commun.BaseWebView

/**
 * Listener instantiated in [WebAssetView] class.
 */
internal class WebViewErrorHandler(private val owner: WebAssetView) : BaseWebView.LoadListener() {

    /**
     * When loading is done
     */
    override fun onPageLoaded() = WebAssetView.notifyPageLoaded(owner)

    /**
     * Handle error while loading page
     */
    override fun onLoadError(error: BaseWebView.LoadError) {
        // The owner is marked failed before the error is reported, so the failure state is set
        // even if reporting throws.
        owner.onLoadFailed()
        // Report the error
        ErrorReporter.getInstance().report(
            error,
            ErrorCode.WEB_ASSET_LOAD_ERROR,
            owner.controller.getAdInfo()
        )
    }

}
