package io.voodoo.ads.sdk.ui.views.adview

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import io.voodoo.ads.sdk.domain.model.Campaign.Creative.Assets.Asset

/**
 * The view of an asset: a click on it is the asset's click.
 */
@SuppressLint("ViewConstructor", "AppCompatCustomView")
internal class AssetView(context: Context, val asset: Asset) : ImageView(context) {

    var eventListener: AssetEventListener? = null

    init {
        setOnClickListener(OwnerClickListener(this))
    }
}
