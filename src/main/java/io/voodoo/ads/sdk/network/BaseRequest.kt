/*
 * Wraps one HTTP call so that it returns an SdkRegistry result instead of throwing.
 */
package io.voodoo.ads.sdk.network

import com.google.gson.Gson
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry
import okhttp3.MediaType
import okhttp3.OkHttpClient

/**
 * Data, null included, goes into a LogSendSuccess.
 */
fun <T> SdkRegistry.ResultFactory.success(data: T?): SdkRegistry<T> = SdkRegistry.LogSendSuccess(data)

fun SdkRegistry.ResultFactory.success(): SdkRegistry<Unit> = SdkRegistry.LogSendSuccess(Unit)

/**
 * Being generic in T lets one exception serve any request's result type.
 */
fun <T> SdkRegistry.ResultFactory.failure(e: Exception): SdkRegistry<T> = SdkRegistry.LogSendFailure(e)

/**
 * One HTTP call over [client]; [execute] turns what [request] throws into a failure.
 */
abstract class BaseRequest<T>(protected val client: OkHttpClient) {
    protected val gson = Gson()
    protected val mediaType: MediaType? = MediaType.parse("application/json; charset=utf-8")

    protected abstract fun request(): SdkRegistry<T>

    // Only Exception is caught, so an Error thrown by request() still propagates.
    fun execute(): SdkRegistry<T> =
        try {
            request()
        } catch (e: Exception) {
            SdkRegistry.failure(e)
        }
}
