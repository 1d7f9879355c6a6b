/*
 * Implements AdRemoteDataSource by handing out request objects for ad fetching, sync and tracker
 * sending. Every request is built with the single OkHttpClient the factory holds, so they all
 * share its settings.
 */
package io.voodoo.ads.sdk.storage

import io.voodoo.ads.sdk.data.remote.params.UrlRequestAdParametersBuilder
import io.voodoo.ads.sdk.data.remote.params.UrlSyncParametersBuilder
import io.voodoo.ads.sdk.network.BaseRequest
import io.voodoo.ads.sdk.network.RequestAdFetcher
import io.voodoo.ads.sdk.network.SyncFetcher
import io.voodoo.ads.sdk.network.TrackingSyncRequest
import io.voodoo.ads.sdk.domain.datasource.AdRemoteDataSource
import io.voodoo.ads.sdk.domain.model.Ad
import io.voodoo.ads.sdk.domain.model.PendingTracking
import io.voodoo.ads.sdk.domain.model.SyncData
import okhttp3.OkHttpClient

/**
 * When no client is passed, a default OkHttpClient is used; passing one applies its configuration,
 * such as interceptors or timeouts, to every request created here.
 */
class HttpAdRequestFactory(private val httpClient: OkHttpClient = defaultClient()) :
        AdRemoteDataSource {
    companion object {
        private fun defaultClient(): OkHttpClient = OkHttpClient()
    }

    override fun createAdRequest(urlRequestAdParametersBuilder: UrlRequestAdParametersBuilder): BaseRequest<Ad> {
        return RequestAdFetcher(urlRequestAdParametersBuilder, httpClient)
    }

    override fun createSyncRequest(urlSyncParametersBuilder: UrlSyncParametersBuilder): BaseRequest<SyncData> {
        return SyncFetcher(urlSyncParametersBuilder, httpClient)
    }

    /**
     * Each call wraps the given PendingTracking in a new TrackingSyncRequest.
     */
    override fun sendTracker(pendingTracker: PendingTracking): BaseRequest<Unit> {
        return TrackingSyncRequest(pendingTracker, httpClient)
    }
}
