/*
 * Fetches ANR or crash stats rows whose rowId is in the list, through a raw IN query. Both tables
 * use the same placeholder string and the same binding. The placeholder count and the bound
 * argument count both come from rowIds.size, so they always match.
 */
package app.analytics.engagement

import android.os.CancellationSignal
import androidx.room.RoomSQLiteQuery
import com.zoho.zennonix.core.ZennonixDB

class StatsRowsByIdsQuery(private val rowIds: ArrayList<Int?>) {
    suspend fun queryAnrStats(db: ZennonixDB): Any {
        val dao = db.s()
        val placeholders = StringBuilder()
        val idCount = rowIds.size
        // For three ids this builds "?,?,?", and acquire is told to expect 3 arguments.
        appendPlaceholders(placeholders, idCount)
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM ANRStats WHERE rowId IN (${placeholders})",
            idCount
        )
        bindIds(query)
        return dao.queryRows(query, CancellationSignal())
    }

    suspend fun queryCrashStats(db: ZennonixDB): Any {
        val dao = db.crashStatsDao()
        val placeholders = StringBuilder()
        val idCount = rowIds.size
        appendPlaceholders(placeholders, idCount)
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM CrashStats WHERE rowId IN (${placeholders})",
            idCount
        )
        bindIds(query)
        return dao.queryRows(query, CancellationSignal())
    }

    private fun bindIds(query: RoomSQLiteQuery) {
        var index = 1
        for (id in rowIds) {
            // Binding indexes start at 1 and follow list order. A null id is bound as SQL NULL,
            // which matches no row in an IN test.
            if (id == null) query.bindNull(index) else query.bindLong(index, id.toLong())
            index++
        }
    }

    private fun appendPlaceholders(sb: StringBuilder, count: Int) {
        for (i in 0 until count) {
            if (i > 0) sb.append(",")
            sb.append("?")
        }
    }
}
