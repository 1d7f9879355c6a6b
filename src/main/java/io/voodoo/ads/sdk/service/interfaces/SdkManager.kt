/*
 * Reaches the device identity: ids and the ad-tracking limit, each possibly null.
 */
package io.voodoo.ads.sdk.service.interfaces

interface SdkManager {
    fun deviceService(): DeviceService
}

interface DeviceService {
    fun identity(): Identity?
}

interface Identity {
    fun uuid(): String?
    fun deviceUuid(): String?
    fun limitAdTracking(): Boolean?
    fun deviceFingerprint(): String?
}
