package io.voodoo.ads.sdk.network.interceptor

/**
 * Sealed, so its two results are the only subclasses; the companion object gives extension
 * functions a place to hang off the type.
 */
sealed class SdkRegistry<T> {
    class LogSendSuccess<T>(val data: T?) : SdkRegistry<T>()

    class LogSendFailure<T>(val exception: Exception) : SdkRegistry<T>()

    companion object ResultFactory
}
