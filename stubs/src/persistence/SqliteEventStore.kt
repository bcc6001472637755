// Stand-in for datatransport's SQLiteEventStore (its database access and id list are not public): the event table
// and the dropped-event counts, kept in a real SQLite database.
package persistence

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped

class SqliteEventStore(private val helper: SQLiteOpenHelper) {

    fun openDatabase(): SQLiteDatabase {
        val db = helper.writableDatabase
        db.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY, payload BLOB)")
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, " +
                "events_dropped_count BIGINT NOT NULL, PRIMARY KEY(log_source, reason))"
        )
        return db
    }

    /** Adds [count] to the drops recorded for [logSource] and [reason]. */
    fun recordLogEventDropped(count: Long, reason: LogEventDropped.Reason, logSource: String) {
        val db = openDatabase()
        val args = arrayOf<Any>(count, logSource, reason.number)
        db.beginTransaction()
        try {
            db.execSQL(
                "INSERT OR IGNORE INTO log_event_dropped (events_dropped_count, log_source, reason) VALUES (0, ?, ?)",
                args.copyOfRange(1, 3)
            )
            db.execSQL(
                "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? " +
                    "WHERE log_source = ? AND reason = ?",
                args
            )
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        /** The ids as an SQL list, e.g. "(1,2)". */
        @JvmStatic
        fun toIdList(ids: Iterable<Long>): String = ids.joinToString(",", "(", ")")
    }
}
