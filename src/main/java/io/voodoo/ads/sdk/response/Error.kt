package io.voodoo.ads.sdk.response

import com.google.gson.annotations.SerializedName

/**
 * The error body of an API reply.
 */
data class Error(
    @SerializedName("code") val code: Int?,
    @SerializedName("message") val message: String?
)
