package io.voodoo.ads.sdk.service.creative

import android.content.Context
import io.voodoo.ads.sdk.domain.model.Campaign
import io.voodoo.ads.sdk.domain.model.Campaign.Creative.Assets.Asset

/**
 * The creative of a playable asset; all download and status handling is inherited.
 */
internal class PlayableCreative(context: Context, asset: Asset, campaign: Campaign) :
    CreativeFactory(context, asset, campaign)
