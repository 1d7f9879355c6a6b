/*
 * Storage of pending tracking hits: read all of them, add one, delete one.
 */
package io.voodoo.ads.sdk.domain.datasource

import io.voodoo.ads.sdk.domain.model.PendingTracking

interface PendingTrackerDataSource {
    fun getPendingTrackers(): List<PendingTracking>
    fun insertPendingTracker(pendingTracker: PendingTracking)
    fun deletePendingTracker(pendingTracker: PendingTracking)
}
