/*
 * Sends an error report by posting the event's Gson JSON over the shared client, and the reply's
 * status decides the result.
 */
package io.voodoo.ads.sdk.network

import io.voodoo.ads.sdk.mapping.LogEvent
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Posts one log event to the log endpoint; a reply outside 2xx is a failure.
 */
class LogRequest(private val event: LogEvent, okHttpClient: OkHttpClient) : BaseRequest<Unit>(okHttpClient) {

    override fun request(): SdkRegistry<Unit> {
        val request = Request.Builder()
            .url("https://ads-api.example/v1/log")
            .post(RequestBody.create(mediaType, event.toString()))
            .build()
        // use closes the response on every path, the early return included, and an IOException
        // from execute escapes to BaseRequest.execute, which turns it into a failure.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return SdkRegistry.failure(IllegalStateException("log rejected: ${response.code()}"))
        }
        return SdkRegistry.success()
    }
}
