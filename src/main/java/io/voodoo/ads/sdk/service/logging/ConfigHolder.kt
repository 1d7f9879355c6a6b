package io.voodoo.ads.sdk.service.logging

import android.content.Context
import android.os.Build
import android.provider.Settings
import io.voodoo.ads.sdk.campaign.EventMapper
import io.voodoo.ads.sdk.domain.model.SyncData
import io.voodoo.ads.sdk.response.ConfigResponse
import io.voodoo.ads.sdk.service.interfaces.DeviceService
import io.voodoo.ads.sdk.service.interfaces.Identity
import io.voodoo.ads.sdk.service.interfaces.SdkManager
import io.voodoo.ads.sdk.service.locator.ServiceLocator
import java.util.UUID

/**
 * Holds the game code and the config synced from the server.
 */
object ConfigHolder : SdkManager {

    @Volatile
    var gameCode: String? = null

    // Inactive with the default settings until a sync succeeds
    @Volatile
    var config: SyncData = EventMapper.toDomain(ConfigResponse.Data(false, null, null, null, null, null, null))

    fun gameCode(): String? = gameCode

    /**
     * start replaces the whole SyncData, so a caller sees either the inactive defaults or one
     * complete synced config.
     */
    fun cacheConfig(): SyncData = config

    /**
     * The identity of this install and device: a uuid made once and kept in the app's prefs, the
     * device's ANDROID_ID and build fingerprint; whether ad tracking is limited is not known here.
     */
    override fun deviceService(): DeviceService = object : DeviceService {
        override fun identity(): Identity = object : Identity {
            // Looked up on every use, so the identity calls throw IllegalStateException until
            // ServiceLocator is set up.
            private val context get() = ServiceLocator.instance().context
            private val prefs get() = context.getSharedPreferences("va_identity", Context.MODE_PRIVATE)

            // Generated on the first call and stored under "uuid"; later calls return the stored
            // value.
            override fun uuid(): String =
                prefs.getString("uuid", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("uuid", it).apply() }

            // ANDROID_ID may be null.
            override fun deviceUuid(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

            override fun limitAdTracking(): Boolean? = null

            override fun deviceFingerprint(): String? = Build.FINGERPRINT
        }
    }
}
