package io.voodoo.ads.sdk.ui.views.adview

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import io.voodoo.ads.sdk.domain.model.Campaign.Creative.Assets.Asset

/**
 * Holds the views of an asset; a click on it is the asset's click.
 */
@SuppressLint("ViewConstructor")
internal class AssetHolderView(context: Context, var asset: Asset) : FrameLayout(context) {

    var eventListener: AssetEventListener? = null

    init {
        setOnClickListener(HolderClickListener(this))
    }
}
