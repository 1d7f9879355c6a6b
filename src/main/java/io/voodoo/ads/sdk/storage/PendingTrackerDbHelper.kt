/*
 * Creates the SQLite file that holds pending trackers and rebuilds its single table whenever the
 * schema version rises.
 */
package io.voodoo.ads.sdk.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The database of the pending trackers: the "PT" table that [SqlitePendingTrackerStore] reads and
 * writes. Open the store with `SqlitePendingTrackerStore(PendingTrackerDbHelper(context).writableDatabase)`.
 */
class PendingTrackerDbHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, VERSION) {
    companion object {
        const val DATABASE_NAME = "pending_trackers.db"
        const val VERSION = 1
        /**
         * Only the data column may be null, and AUTOINCREMENT keeps the ids of deleted rows from
         * being reused.
         */
        const val CREATE_TABLE = "CREATE TABLE PT (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "data TEXT, " +
                "class TEXT NOT NULL, " +
                "expiration INTEGER NOT NULL, " +
                "requestType TEXT NOT NULL)"
    }

    override fun onCreate(db: SQLiteDatabase) = db.execSQL(CREATE_TABLE)

    /**
     * Any upgrade drops the table, so trackers still pending are lost: raising VERSION from 1 to 2
     * recreates PT empty.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS PT")
        onCreate(db)
    }
}
