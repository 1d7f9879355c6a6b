package io.voodoo.ads.sdk.ui.views.adview

/**
 * This Runnable is linked to [WebAssetView] class.
 *
 * See [run] for more informations
 */
internal class AssetNotifier(private val owner: WebAssetView) : Runnable {

    /**
     * The [Runnable] goal is to call "onAssetClicked" method from the owner's event listener.
     */
    override fun run() {
        // If event listener has registered
        owner.eventListener?.onAssetClicked(owner.asset)
    }

}
