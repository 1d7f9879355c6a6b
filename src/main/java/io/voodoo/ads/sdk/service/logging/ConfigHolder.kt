package io.voodoo.ads.sdk.service.logging

import io.voodoo.ads.sdk.domain.model.SyncData
import io.voodoo.ads.sdk.service.interfaces.DeviceService
import io.voodoo.ads.sdk.service.interfaces.Identity
import io.voodoo.ads.sdk.service.interfaces.SdkManager

/**
 * Holds the game code and the config synced from the server.
 */
object ConfigHolder : SdkManager {

    @Volatile
    var gameCode: String? = null

    @Volatile
    var config: SyncData = SyncData(
        isActive = false,
        latestSdkVersion = null,
        recallTime = 60_000L,
        assetTTL = 86_400_000L,
        trackerTTL = 86_400_000L,
        engineTimeout = 10_000L,
        logLevel = null
    )

    fun gameCode(): String? = gameCode

    fun cacheConfig(): SyncData = config

    override fun deviceService(): DeviceService = object : DeviceService {
        override fun identity(): Identity? = null
    }
}
