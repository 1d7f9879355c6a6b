/*
 * Describes the config response JSON for Gson: a required isActive flag, plus nullable settings
 * for latest SDK version, recall time, asset and tracker TTL, engine timeout and log level.
 */
package io.voodoo.ads.sdk.response

import com.google.gson.annotations.SerializedName

class ConfigResponse : ApiResponse<ConfigResponse.Data>() {

    data class Data(
        @SerializedName("isActive") val isActive: Boolean,
        @SerializedName("latestSDKVersion") val latestSDKVersion: String?,
        @SerializedName("recallTime") val recallTime: Long?,
        @SerializedName("assetTTL") val assetTTL: Long?,
        @SerializedName("trackerTTL") val trackerTTL: Long?,
        @SerializedName("engineTimeout") val engineTimeout: Long?,
        @SerializedName("logLevel") val logLevel: String?
    )
}
