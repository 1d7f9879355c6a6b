package io.voodoo.ads.sdk.ui.views.adview

import io.voodoo.ads.sdk.domain.model.Campaign.Creative.Assets.Asset

/**
 * Hears the clicks on the views that show an asset.
 */
interface AssetEventListener {
    fun onAssetClicked(asset: Asset)
}
