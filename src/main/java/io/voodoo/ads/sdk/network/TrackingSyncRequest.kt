package io.voodoo.ads.sdk.network

import io.voodoo.ads.sdk.campaign.EventMapper
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry.ResultFactory
import io.voodoo.ads.sdk.domain.model.PendingTracking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Sends one stored tracking entry to its URL and reports Unit on completion.
 */
class TrackingSyncRequest(
    private val pendingTracker : PendingTracking,
    okHttpClient : OkHttpClient,
    private val syncMapper : EventMapper = EventMapper
): BaseRequest<Unit>(okHttpClient) {

    private fun buildRequest() : Request {
        // Falls back to the default collector endpoint when the tracker carries no URL
        val url = pendingTracker.url ?: "https://data-collector.example/sendData"
        val requestBuilder = Request.Builder().url(url)
        // A POST body is attached only when a payload exists; without one OkHttp sends a GET to
        // the same URL.
        if (pendingTracker.payload != null) requestBuilder.post(RequestBody.create(mediaType, pendingTracker.payload!!))
        return requestBuilder.build()
    }

    override fun request(): SdkRegistry<Unit> {
        // The response is closed unread and unchecked, so any HTTP status counts as success; only a
        // thrown exception fails the call.
        client.newCall(buildRequest()).execute().close()
        return ResultFactory.success()

    }
}
