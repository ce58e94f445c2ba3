package app.analytics

import app.analytics.engagement.CrashTracker2
import com.zoho.zennonix.core.ZennonixDB

/**
 * Kind 5: takes back the last send attempt of crash rows whose request did not reach the server,
 * restoring the attempt time the tracker kept, so the attempt does not count.
 */
class CrashRowsTask(private val rows: ArrayList<Int>, private val tracker: CrashTracker2, @Suppress("unused") private val kind: Int) : suspend (ZennonixDB) -> Unit {
    override suspend fun invoke(database: ZennonixDB) {
        database.crashStatsDao().resetAttempt(rows, tracker.lastFatalRowId.get())
    }
}
