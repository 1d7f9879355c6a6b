package io.voodoo.ads.sdk.ui.views.adview

import android.view.View

/**
 * Click listener instantiated in [AssetHolderView] class.
 *
 * See [onClick] for more informations
 */
internal class HolderClickListener(private val owner: AssetHolderView) : View.OnClickListener {

    /**
     * When the user clicks, we need to transmit the click trigger
     * to the owner's event listener.
     */
    override fun onClick(view: View?) {
        // With no event listener registered the click is dropped; the asset is read at click time,
        // not at construction.
        owner.eventListener?.onAssetClicked(owner.asset)
    }
}
