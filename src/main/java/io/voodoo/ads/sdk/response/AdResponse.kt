/*
 * Describes the JSON of an ad response for Gson, keyed by @SerializedName. The data envelope
 * carries the campaign, bid, creative, placement, optional publisher and advertiser, tracking
 * events and a transaction id, and nested classes mirror nested JSON objects.
 */
package io.voodoo.ads.sdk.response

import com.google.gson.annotations.SerializedName

/**
 * Binds the envelope's type parameter to Data, so Gson resolves the inherited data field to Data
 * when it parses an AdResponse.
 */
class AdResponse : ApiResponse<AdResponse.Data>() {

    data class Data(
        @SerializedName("campaign") val campaign: Campaign,
        @SerializedName("bid") val bid: String?,
        @SerializedName("creative") val creative: Creative,
        @SerializedName("placement") val placement: Placement,
        @SerializedName("publisher") val publisher: Publisher?,
        @SerializedName("advertiser") val advertiser: Advertiser?,
        @SerializedName("trackingEvents") val trackingEvents: List<TrackingEvent>?,
        @SerializedName("transactionId") val transactionId: String
    ) {
        data class Campaign(
            @SerializedName("id") val id: String,
            @SerializedName("code") val code: String?
        )

        data class Placement(
            @SerializedName("name") val name: String,
            @SerializedName("type") val type: String
        )

        data class Publisher(@SerializedName("id") val id: String?)

        data class Advertiser(@SerializedName("id") val id: String?)

        data class TrackingEvent(
            @SerializedName("type") val type: String,
            @SerializedName("url") val url: String
        )

        /**
         * Unlike its siblings, this is a plain class whose properties default to null, so scenes
         * and click stay null when the JSON omits them.
         */
        class Creative {
            @SerializedName("scenes")
            val scenes: List<Scene>? = null

            @SerializedName("click")
            val click: Click? = null

            data class Scene(
                @SerializedName("assets") val assets: List<Asset>,
                @SerializedName("guaranteedDuration") val guaranteedDuration: Int?
            ) {
                /**
                 * Each asset needs position, type and url; duration, like a scene's
                 * guaranteedDuration, is nullable and may be absent.
                 */
                data class Asset(
                    @SerializedName("position") val position: Int,
                    @SerializedName("type") val type: String,
                    @SerializedName("url") val url: String,
                    @SerializedName("duration") val duration: Int?
                )
            }

            data class Click(
                @SerializedName("type") val type: String,
                @SerializedName("url") val url: String
            )
        }
    }
}
