/*
 * Creates the SDK's network calls for an ad, a config sync and a tracker hit, each as a
 * BaseRequest whose execute yields a result or a failure.
 */
package io.voodoo.ads.sdk.domain.datasource

import io.voodoo.ads.sdk.data.remote.params.UrlRequestAdParametersBuilder
import io.voodoo.ads.sdk.data.remote.params.UrlSyncParametersBuilder
import io.voodoo.ads.sdk.domain.model.Ad
import io.voodoo.ads.sdk.domain.model.PendingTracking
import io.voodoo.ads.sdk.domain.model.SyncData
import io.voodoo.ads.sdk.network.BaseRequest

interface AdRemoteDataSource {
    fun createAdRequest(urlRequestAdParametersBuilder: UrlRequestAdParametersBuilder): BaseRequest<Ad>
    fun createSyncRequest(urlSyncParametersBuilder: UrlSyncParametersBuilder): BaseRequest<SyncData>
    /**
     * Its Unit result only tells whether the hit succeeded.
     */
    fun sendTracker(pendingTracker: PendingTracking): BaseRequest<Unit>
}
