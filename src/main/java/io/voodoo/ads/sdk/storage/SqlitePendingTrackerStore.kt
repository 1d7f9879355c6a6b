/*
 * Persists PendingTracking records in the PT table of a SQLite database. Inserts store one text
 * payload with its request type, reads rebuild the records in expiration order, and deletes remove
 * a row by its id. The single data column holds either the impression or the click value, and
 * requestType decides which field it maps back to.
 */
package io.voodoo.ads.sdk.storage

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import io.voodoo.ads.sdk.domain.datasource.PendingTrackerDataSource
import io.voodoo.ads.sdk.domain.model.PendingTracking
import io.voodoo.ads.sdk.domain.model.RequestType

class SqlitePendingTrackerStore(private val db: SQLiteDatabase) : PendingTrackerDataSource {
    companion object {
        private val columns = arrayOf(
                "_id",
                "data",
                "class",
                "expiration",
                "requestType"
        )
    }

    override fun getPendingTrackers(): List<PendingTracking> {
        // Sorted with the soonest expiration first; use closes the cursor even if reading a row
        // throws.
        val cursor = db.query("PT", columns, null, null, null, null, "expiration ASC")
        val result = mutableListOf<PendingTracking>()
        cursor.use {
            while (it.moveToNext()) {
                val requestTypeName = it.getString(it.getColumnIndexOrThrow("requestType"))
                val requestType = RequestType.fromName(requestTypeName)
                val data = it.getString(it.getColumnIndexOrThrow("data"))
                val id = it.getLong(it.getColumnIndexOrThrow("_id"))
                // A RequestType.a row fills only impression and a RequestType.b row fills only
                // click; any other type leaves both null.
                val impression = if (requestType == RequestType.a) data else null
                val click = if (requestType == RequestType.b) data else null
                val clazz = it.getString(it.getColumnIndexOrThrow("class"))
                val expiration = it.getLong(it.getColumnIndexOrThrow("expiration"))
                result.add(PendingTracking(id, impression, click, clazz, expiration, requestType))
            }
        }
        return result
    }

    override fun insertPendingTracker(pendingTracker: PendingTracking) {
        val values = ContentValues()
        // Only one of impression and click is kept, and pendingTracker.id is not written here.
        values.put("data", if (pendingTracker.requestType == RequestType.a) pendingTracker.impression else pendingTracker.click)
        values.put("class", pendingTracker.trackerClass)
        values.put("expiration", pendingTracker.expiration)
        values.put("requestType", pendingTracker.requestType.name)
        db.insert("PT", null, values)
    }

    override fun deletePendingTracker(pendingTracker: PendingTracking) {
        // The id is bound as a selection argument rather than placed in the where string.
        val whereValue = arrayOf(pendingTracker.id.toString())
        db.delete("PT", "_id = ?", whereValue)
    }
}
