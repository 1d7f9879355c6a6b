package io.voodoo.ads.sdk.campaign

import io.voodoo.ads.sdk.domain.model.SyncData
import io.voodoo.ads.sdk.response.ConfigResponse

/**
 * Maps the sync reply to the domain [SyncData], filling the defaults for the settings it leaves out.
 */
object EventMapper {
    /**
     * All in milliseconds: recall is one minute, asset and tracker TTLs are one day (86,400,000),
     * and the engine timeout is ten seconds.
     */
    const val DEFAULT_RECALL_TIME = 60_000L
    const val DEFAULT_ASSET_TTL = 86_400_000L
    const val DEFAULT_TRACKER_TTL = 86_400_000L
    const val DEFAULT_ENGINE_TIMEOUT = 10_000L

    /**
     * isActive, latestSdkVersion and logLevel have no defaults and pass through as the reply gives
     * them.
     */
    fun toDomain(data: ConfigResponse.Data): SyncData =
        SyncData(
            isActive = data.isActive,
            latestSdkVersion = data.latestSDKVersion,
            recallTime = data.recallTime ?: DEFAULT_RECALL_TIME,
            assetTTL = data.assetTTL ?: DEFAULT_ASSET_TTL,
            trackerTTL = data.trackerTTL ?: DEFAULT_TRACKER_TTL,
            engineTimeout = data.engineTimeout ?: DEFAULT_ENGINE_TIMEOUT,
            logLevel = data.logLevel
        )
}
