package io.voodoo.ads.sdk.ui.views.adview

import android.view.View

/**
 * Click listener instantiated in [AssetView] class.
 *
 * See [onClick] for more informations
 */
internal class OwnerClickListener(private val owner: AssetView) : View.OnClickListener {

    /**
     * When the user clicks, we need to transmit the click trigger
     * to the owner's event listener.
     */
    override fun onClick(view: View?) {
        // The click is dropped silently when no event listener is registered; the clicked view
        // argument is ignored.
        owner.eventListener?.onAssetClicked(owner.asset)
    }
}
