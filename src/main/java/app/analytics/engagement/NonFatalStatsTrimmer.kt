/*
 * Caps the number of stored non-fatal rows for one session. It reads the session's rowIds oldest
 * first and deletes the surplus from the front of that list.
 */
package app.analytics.engagement

import android.os.CancellationSignal
import androidx.room.RoomSQLiteQuery
import com.zoho.zennonix.core.ZennonixDB

class NonFatalStatsTrimmer(
    private val sessionId: Long,
    private val maxCount: Int
) {
    suspend fun trim(db: ZennonixDB) {
        val dao = db.nonFatalStatsDao()
        val query = RoomSQLiteQuery.acquire(
            "SELECT rowId FROM NonFatalStats WHERE sessionId = ? ORDER BY rowId ASC",
            1
        )
        query.bindLong(1, sessionId)
        val rowIds = dao.queryRows(query, CancellationSignal())
        // Drops the oldest rows so that at most maxCount remain for the session.
        if (rowIds.size >= maxCount) {
            // With 12 rows and maxCount 10, delCount is 2, and the two smallest rowIds go. With
            // exactly maxCount rows, an empty list is deleted.
            val delCount = rowIds.size - maxCount
            dao.deleteNonFatalStats(rowIds.subList(0, delCount))
        }
    }
}
