/*
 * Sends ad tracking hits and retries those that failed. The init block starts a single-thread
 * scheduler that runs TrackerRunnable at once and then every recallTime milliseconds after the
 * previous run ends; each run launches checkTrackers on the IO scope unless the last check is
 * still active. checkTrackers reads the stored pending trackers and passes them to sendTrackers.
 * track builds concrete URLs for a campaign's events and sends each one at once; a failed send is
 * written to the same pendingTrackers store, so the next scheduled check retries it.
 */
package io.voodoo.ads.sdk.service.logging

import android.content.Context
import io.voodoo.ads.sdk.domain.datasource.PendingTrackerDataSource
import io.voodoo.ads.sdk.domain.model.Ad
import io.voodoo.ads.sdk.domain.model.PendingTracking
import io.voodoo.ads.sdk.domain.model.RequestType
import io.voodoo.ads.sdk.log.SdkLogger
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry.LogSendFailure
import io.voodoo.ads.sdk.network.interceptor.SdkRegistry.LogSendSuccess
import io.voodoo.ads.sdk.service.interfaces.SdkManager
import io.voodoo.ads.sdk.service.locator.ServiceLocator
import io.voodoo.ads.sdk.service.request.TrackingRequest
import io.voodoo.ads.sdk.service.tracking.TrackingUrlBuilder
import io.voodoo.ads.sdk.storage.HttpAdRequestFactory
import io.voodoo.ads.sdk.storage.PendingTrackerDbHelper
import io.voodoo.ads.sdk.storage.SqlitePendingTrackerStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Sends pending tracking events. [TrackerRunnable] starts a new check only when no check job is active.
 */
internal class Tracker(
    private val context: Context,
    private val sdkManager: SdkManager,
    private val pendingTrackers: PendingTrackerDataSource = SqlitePendingTrackerStore(PendingTrackerDbHelper(context).writableDatabase)
) : EventTracker {

    companion object {
        private const val TAG = "Tracker"
    }

    /**
     * The same request factory serves both live sends from track and retries from sendTrackers.
     */
    private val requests = HttpAdRequestFactory(ServiceLocator.instance().httpClient)
    private val scope = CoroutineScope(Dispatchers.IO)

    /** The running or last check of the pending trackers. */
    var job: Job? = null
        /**
         * Only startCheckTrackers assigns this; TrackerRunnable reads it so that checks do not
         * overlap.
         */
        private set

    private var pendingList: List<PendingTracking> = emptyList()

    init {
        // The pending trackers are checked now and then every recall time.
        Executors.newSingleThreadScheduledExecutor()
            .scheduleWithFixedDelay(TrackerRunnable(this), 0, ConfigHolder.cacheConfig().recallTime, TimeUnit.MILLISECONDS)
    }

    private class TrackerRunnable(private val tracker: Tracker) : Runnable {
        override fun run() {
            // Copied to a local so that the null test and the isActive read act on the same Job,
            // since a mutable property cannot be smart-cast.
            val job: Job? = tracker.job
            // With a recallTime of 60000 and a check that takes 90000 ms, the tick at 60000 sees
            // the job still active and skips, so no second check starts.
            if (job == null || !job.isActive) {
                tracker.startCheckTrackers()
            }
        }
    }

    /**
     * This is public and replaces job without the active check that TrackerRunnable makes.
     */
    fun startCheckTrackers() {
        job = scope.launch { checkTrackers() }
    }

    fun setPendingTrackers(trackers: List<PendingTracking>) {
        pendingList = trackers
    }

    private suspend fun checkTrackers() {
        // An exception from the store or from a send is logged and ends this check; trackers not
        // yet deleted stay stored for the next tick.
        try {
            val trackers = pendingTrackers.getPendingTrackers()

            setPendingTrackers(trackers)

            if (trackers.isNotEmpty()) {
                SdkLogger.log(TAG, "[AcmeSdk] checkTrackers : " + trackers.size + " events to process")
                sendTrackers(trackers)
            } else {
                SdkLogger.log(TAG, "[AcmeSdk] checkTrackers : Tracker - No tracker to send")
            }
        } catch (ex: Exception) {
            SdkLogger.log(TAG, ex)
        }
    }

    /** Drops the expired trackers and sends the others again; those sent are dropped too. */
    fun sendTrackers(trackers: List<PendingTracking>) {
        val now = System.currentTimeMillis()
        for (tracker in trackers) {
            // The || short-circuits, so an expired tracker (expiration 1000, now 2000) is deleted
            // without being sent. Otherwise execute() runs synchronously, and any result other
            // than LogSendSuccess keeps the tracker for a later check.
            if (tracker.expiration < now || requests.sendTracker(tracker).execute() is LogSendSuccess) {
                pendingTrackers.deletePendingTracker(tracker)
            }
        }
    }

    /**
     * Returns the launched Job so callers can wait for it. When buildTrackingUrls returns null,
     * nothing is sent and nothing is saved.
     */
    override fun track(campaign: Ad, type: Ad.TrackingType, zoneId: String?): Job = scope.launch {
        val urls = campaign.trackingEvents.filter { it.type == type }.map { it.url }.toTypedArray()
        val payload = TrackingRequest(type.eventName(), campaign.adInfo().id(), campaign.placementName(), campaign.transactionId(), System.currentTimeMillis())
        TrackingUrlBuilder.buildTrackingUrls(context, sdkManager, urls, campaign, type, zoneId)?.forEach { url ->
            sendTracker(context, campaign, type, payload, url)
        }
    }

    private suspend fun sendTracker(context: Context, campaign: Ad, type: Ad.TrackingType, payload: TrackingRequest, url: String) {
        // The request is sent first and saved only when it fails.
        if (sendRequest(campaign, type, context, payload, url) is LogSendFailure) {
            saveRequest(context, campaign, payload, type, url)
        }
    }

    /**
     * The payload string is attached only to this live request; campaign and context are not used
     * here.
     */
    fun sendRequest(campaign: Ad, type: Ad.TrackingType, context: Context, payload: TrackingRequest, url: String): SdkRegistry<Unit> =
        requests.sendTracker(pendingTracking(type, url).also { it.payload = payload.toString() }).execute()

    /**
     * The saved tracker is built fresh without the payload. Its expiration is the save time plus
     * trackerTTL.
     */
    fun saveRequest(context: Context, campaign: Ad, payload: TrackingRequest, type: Ad.TrackingType, url: String) =
        pendingTrackers.insertPendingTracker(pendingTracking(type, url))

    // A hit kept for the config's tracker TTL: the url is the impression for a, the click for b
    private fun pendingTracking(type: Ad.TrackingType, url: String) = PendingTracking(
        0, url.takeIf { type == Ad.TrackingType.IMPRESSION }, url.takeIf { type == Ad.TrackingType.CLICK },
        TAG, System.currentTimeMillis() + ConfigHolder.cacheConfig().trackerTTL,
        if (type == Ad.TrackingType.IMPRESSION) RequestType.a else RequestType.b
    )
}
