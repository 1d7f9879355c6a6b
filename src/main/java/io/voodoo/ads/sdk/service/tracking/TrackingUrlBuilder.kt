/*
 * Turns template tracking URLs into concrete ones by swapping bracketed macros for values from the
 * campaign, device identity, device utilities, build info and config, and then signing the result.
 * Every URL goes through the same chain. An exception on any URL makes the whole call return null
 * instead of a partial array. A macro whose value is null or empty stays in the URL as literal
 * text.
 */
package io.voodoo.ads.sdk.service.tracking

import android.content.Context
import android.os.Build
import io.voodoo.ads.sdk.domain.model.Ad
import io.voodoo.ads.sdk.service.interfaces.SdkManager
import io.voodoo.ads.sdk.service.logging.ConfigHolder
import io.voodoo.ads.sdk.service.util.DeviceUtils
import io.voodoo.ads.sdk.service.util.RequestSigner
import okhttp3.HttpUrl
import java.util.Date
import java.util.LinkedList

object TrackingUrlBuilder {

    /**
     * Pipe-joined, with missing ids shown as "unknown". For example, "home", a null publisher,
     * "banner" and "42" give "home|android|unknown|banner|42".
     */
    fun buildPlacementCode(campaign: Ad): String =
        "${campaign.placementName()}|android|${campaign.publisherId() ?: "unknown"}|${campaign.placementType()}|${campaign.advertiserId() ?: "unknown"}"

    // Replaces every occurrence of the literal text; the string stays as it is when there is nothing to put in
    private fun String.replaceLiteral(literal: String, replacement: String?): String =
        if (replacement.isNullOrEmpty()) this else Regex(literal, RegexOption.LITERAL).replace(this, replacement)

    /**
     * Gives one result per input URL, in input order, or null on any failure. An empty urls array
     * gives an empty array.
     */
    fun buildTrackingUrls(context: Context, sdkManager: SdkManager, urls: Array<String>, campaign: Ad, trackingType: Ad.TrackingType, zoneId: String?): Array<String>? {
        try {
            val trackerList = LinkedList<String>()
            val identity = sdkManager.deviceService().identity()

            for (url in urls) {
                // Replacements run in sequence, so an inserted value that itself contains a later
                // macro, such as a placement name holding "[ZONEID]", is replaced again. "[UUID]"
                // does not match inside "[DEVICEUUID]" because the character before "UUID]" there
                // is "E". Values are inserted without URL encoding.
                var result = url
                    .replaceLiteral("[NAME]", trackingType.eventName())
                    .replaceLiteral("[AD_ID]", campaign.adInfo().id())
                    .replaceLiteral("[PLACEMENTNAME]", campaign.placementName())
                    .replaceLiteral("[PLACEMENTCODE]", buildPlacementCode(campaign))
                    .replaceLiteral("[UUID]", identity?.uuid())
                    .replaceLiteral("[CAMPAIGNCODE]", campaign.campaignCode())
                    .replaceLiteral("[CONNECTIVITY]", DeviceUtils.connectivity(context))
                    .replaceLiteral("[DATA_SOURCE]", "YOUR_DATA_SOURCE_ID")
                    .replaceLiteral("[TIMESTAMP]", Date().time.toString())
                    .replaceLiteral("[DEVICEMODEL]", Build.MODEL)
                    .replaceLiteral("[DEVICEUUID]", identity?.deviceUuid())
                    .replaceLiteral("[LIMIT_AD_TRACKING]", identity?.limitAdTracking()?.toString() ?: "unknown")
                    .replaceLiteral("[USERLOCALE]", DeviceUtils.locale(context)?.toString() ?: "unknown")
                    .replaceLiteral("[DEVICEFINGERP]", identity?.deviceFingerprint())
                    .replaceLiteral("[DEVICEVERSION]", Build.VERSION.SDK_INT.toString())
                    .replaceLiteral("[PLATFORM]", "android")
                    .replaceLiteral("[GAMECODE]", ConfigHolder.gameCode())
                    .replaceLiteral("[TRANSACTIONID]", campaign.transactionId())
                    .replaceLiteral("[ADVERTISER_ID]", campaign.advertiserId())
                    .replaceLiteral("[PUBLISHER_ID]", campaign.publisherId())
                    .replaceLiteral("[ZONEID]", zoneId)
                    .replaceLiteral("[BID]", campaign.bid())

                // Signing comes after every other macro, over the URL with "[SIGNATURE]" still in
                // it. HttpUrl.get throws on text that is not a valid http or https URL, and the
                // catch turns that into null for the whole call.
                result = result.replaceLiteral(
                        "[SIGNATURE]", RequestSigner.sign(
                        url = HttpUrl.get(result),
                        secret = ConfigHolder.gameCode()
                    )
                )

                trackerList.add(result)
            }

            return trackerList.toTypedArray()
        } catch (ignored: Exception) {
            // ignore
        }

        // This line is reached only after an exception.
        return null
    }
}
