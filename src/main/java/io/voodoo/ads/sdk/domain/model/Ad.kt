/*
 * An ad mapped from the ad reply, holding its campaign, placement, optional ids, bid and tracking
 * events. Private fields are read through accessor functions of the same name, and only the
 * campaign and the events are public properties.
 */
package io.voodoo.ads.sdk.domain.model

/**
 * An ad as the SDK uses it, mapped from the request-ad reply.
 */
class Ad(
    val campaign: Campaign,
    private val placementName: String,
    private val placementType: String,
    private val publisherId: String?,
    private val advertiserId: String?,
    private val campaignCode: String?,
    private val transactionId: String,
    private val bid: String?,
    private val adInfo: AdInfo,
    val trackingEvents: List<TrackingEvent>
) {
    fun placementName() = placementName
    fun placementType() = placementType
    fun publisherId() = publisherId
    fun advertiserId() = advertiserId
    fun campaignCode() = campaignCode
    fun transactionId() = transactionId
    fun bid() = bid
    fun adInfo() = adInfo

    class AdInfo(private val id: String) {
        fun id() = id
    }

    class TrackingEvent(val type: TrackingType, val url: String)

    enum class TrackingType(private val eventName: String) {
        IMPRESSION("impression"),
        CLICK("click");

        fun eventName() = eventName

        companion object {
            /**
             * The match is exact and case-sensitive: "impression" gives IMPRESSION, while
             * "Impression" or null gives null.
             */
            fun fromName(name: String?): TrackingType? = values().firstOrNull { it.eventName == name }
        }
    }
}
