package io.voodoo.ads.sdk.service.logging

import android.content.Context
import io.voodoo.ads.sdk.domain.model.Ad
import io.voodoo.ads.sdk.log.SdkLogger
import io.voodoo.ads.sdk.service.request.TrackingRequest
import kotlinx.coroutines.Job

/**
 * Sends pending tracking events. [TrackerRunnable] starts a new check only when no check job is active.
 */
class Tracker(private val pendingTrackers: PendingTrackers) {

    companion object {
        private const val TAG = "Tracker"
    }

    private class TrackerRunnable(private val tracker: Tracker) : Runnable {
        override fun run() {
            // The job is read once into a local so the null check and the isActive check see the
            // same job.
            val job: Job? = tracker.job
            // A finished or cancelled job counts as absent, so a new check may start; an active
            // one is left to run.
            if (job == null || !job.isActive) {
                tracker.startCheckTrackers()
            }
        }
    }

    private suspend fun checkTrackers() {
        try {
            var trackers = pendingTrackers.trackers().toMutableList()

            // The pending list is stored before sending, and only if reading it succeeded.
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

    private suspend fun sendTracker(context: Context, campaign: Ad, type: Ad.TrackingType, payload: TrackingRequest, url: String) {
        // The request is sent before it is saved.
        sendRequest(campaign, type, context, payload, url)
        saveRequest(context, campaign, payload, type, url)
    }
}
