package io.voodoo.ads.sdk.campaign

import io.voodoo.ads.sdk.domain.model.Ad
import io.voodoo.ads.sdk.domain.model.Campaign
import io.voodoo.ads.sdk.domain.model.Campaign.Creative.Assets
import io.voodoo.ads.sdk.response.AdResponse

/**
 * Maps the request-ad reply to the domain [Ad]. A part that the reply left out although it is
 * required (campaign, creative, placement) throws, which the fetcher reports as a parse failure.
 */
object CampaignConverter {

    /**
     * Missing scenes or tracking events become empty lists rather than errors; publisher and
     * advertiser ids may be null.
     */
    fun toDomain(data: AdResponse.Data): Ad {
        // The assets of every scene, each scene's in the order of their position
        val assets = data.creative.scenes.orEmpty().flatMap { scene ->
            scene.assets.sortedBy { it.position }.map {
                // An unknown type name keeps the asset with a null type instead of dropping it.
                Assets.Asset(Campaign.Creative.Type.fromName(it.type), it.url, it.position, it.duration)
            }
        }
        // adInfo is built from the campaign id, so its id always equals campaign.id.
        return Ad(
            campaign = Campaign(data.campaign.id, Campaign.Creative(Assets(assets))),
            placementName = data.placement.name,
            placementType = data.placement.type,
            publisherId = data.publisher?.id,
            advertiserId = data.advertiser?.id,
            campaignCode = data.campaign.code,
            transactionId = data.transactionId,
            bid = data.bid,
            adInfo = Ad.AdInfo(data.campaign.id),
            // Events of a type the SDK does not track are left out
            trackingEvents = data.trackingEvents.orEmpty().mapNotNull { event ->
                Ad.TrackingType.fromName(event.type)?.let { Ad.TrackingEvent(it, event.url) }
            }
        )
    }
}
