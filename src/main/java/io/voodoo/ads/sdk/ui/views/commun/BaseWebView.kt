package io.voodoo.ads.sdk.ui.views.commun

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A WebView that tells its [LoadListener] whether its page loaded or failed to load.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
open class BaseWebView(context: Context) : WebView(context) {

    var loadListener: LoadListener? = null

    init {
        // HTML creatives and playables run scripts
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            // WebView finishes a page that failed too: that one is not reported as loaded
            private var failed = false

            override fun onPageFinished(view: WebView, url: String) {
                if (!failed) loadListener?.onPageLoaded()
            }

            // Main-frame errors only: on newer systems WebViewClient forwards those alone here
            @Suppress("OVERRIDE_DEPRECATION")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // failed is never cleared, so after one error this view reports no later page as
                // loaded.
                failed = true
                loadListener?.onLoadError(LoadError("$description ($errorCode) loading $failingUrl"))
            }
        }
    }

    /**
     * The empty defaults let a listener override only the callback it needs.
     */
    open class LoadListener {
        open fun onPageLoaded() {}
        open fun onLoadError(error: LoadError) {}
    }

    class LoadError(message: String) : Exception(message)
}
