package io.voodoo.ads.sdk.domain.model

/**
 * The SDK configuration synced from the server, with the defaults filled in for absent settings.
 */
data class SyncData(
    val isActive: Boolean,
    val latestSdkVersion: String?,
    val recallTime: Long,
    val assetTTL: Long,
    val trackerTTL: Long,
    val engineTimeout: Long,
    val logLevel: String?
)
