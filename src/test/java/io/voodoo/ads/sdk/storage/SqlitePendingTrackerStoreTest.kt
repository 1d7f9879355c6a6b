/*
 * Checks SqlitePendingTrackerStore inserting, listing and deleting on a new database. Rows get ids
 * 1 and 2 in insertion order. The listing puts the row with 100 before the row with 200, even
 * though the row with 100 was inserted second.
 */
package io.voodoo.ads.sdk.storage

import io.voodoo.ads.sdk.domain.model.PendingTracking
import io.voodoo.ads.sdk.domain.model.RequestType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SqlitePendingTrackerStoreTest {

    @Test
    fun insertListSoonestFirstAndDelete() {
        val store = SqlitePendingTrackerStore(PendingTrackerDbHelper(RuntimeEnvironment.getApplication()).writableDatabase)
        // The id 0 passed on insert is replaced by the database's own id: this first row becomes 1
        // and the next one 2.
        store.insertPendingTracker(PendingTracking(0, null, "http://click", "Tracker", 200, RequestType.b))
        store.insertPendingTracker(PendingTracking(0, "http://imp", null, "Tracker", 100, RequestType.a))
        val listed = store.getPendingTrackers()
        assertEquals(listOf(PendingTracking(2, "http://imp", null, "Tracker", 100, RequestType.a),
            PendingTracking(1, null, "http://click", "Tracker", 200, RequestType.b)), listed)
        // Deleting the first listed row leaves only the other one.
        store.deletePendingTracker(listed[0])
        assertEquals(listOf(listed[1]), store.getPendingTrackers())
    }
}
