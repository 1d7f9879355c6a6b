package io.voodoo.ads.sdk.domain.model

/**
 * A tracking hit to send: the stored data is the URL to hit, held as the impression for
 * [RequestType.a] and as the click for [RequestType.b].
 */
data class PendingTracking(
    val id: Long,
    val impression: String?,
    val click: String?,
    val trackerClass: String,
    val expiration: Long,
    val requestType: RequestType
) {
    /**
     * The impression wins when both are set; the result is null when neither is.
     */
    val url: String? get() = impression ?: click

    // Body of a fresh hit; stored trackers are sent again without it
    var payload: String? = null
}
