package io.voodoo.ads.sdk.ui.views.adview

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Touch listener instantiated in [TouchWebAssetView] class.
 *
 * See [onTouch] for more informations
 */
internal class AssetTouchListener(private val owner: TouchWebAssetView) : View.OnTouchListener {

    /**
     * When the user touches the view, we need to transmit the touch trigger
     * to the owner's event listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Handle touch event only when its down
        if (event.action == MotionEvent.ACTION_DOWN)
        // Notify call click method from event listener
            owner.eventListener?.onAssetClicked(owner.asset)
        // Return that we consume click event
        return true
    }

}
