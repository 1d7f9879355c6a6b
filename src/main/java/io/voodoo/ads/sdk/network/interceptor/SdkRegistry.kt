package io.voodoo.ads.sdk.network.interceptor

/**
 * Sealed with no subclasses shown, so nothing outside this file can extend it; the empty companion
 * object gives extension functions a place to hang off the type.
 */
sealed class SdkRegistry<T> {
    companion object
}
