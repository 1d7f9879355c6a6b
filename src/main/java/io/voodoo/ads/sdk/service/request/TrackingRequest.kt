package io.voodoo.ads.sdk.service.request

import com.google.gson.Gson

/**
 * The body of a fresh tracking hit; [toString] gives the JSON that is posted.
 */
class TrackingRequest(
    val event: String,
    val adId: String,
    val placementName: String,
    val transactionId: String,
    val timestamp: Long
) {
    /**
     * Gson names the fields after the Kotlin properties, so renaming one changes the posted JSON.
     */
    override fun toString(): String = gson.toJson(this)

    companion object {
        private val gson = Gson()
    }
}
