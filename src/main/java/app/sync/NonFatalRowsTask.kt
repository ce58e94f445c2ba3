package app.sync

import app.analytics.engagement.CrashTracker2
import com.zoho.zennonix.core.ZennonixDB

/**
 * Kind 2: takes back the last send attempt of non-fatal rows whose request did not reach the
 * server, restoring the attempt time the tracker kept.
 */
class NonFatalRowsTask(private val rows: ArrayList<Int>, private val tracker: CrashTracker2, @Suppress("unused") private val kind: Int) : suspend (ZennonixDB) -> Unit {
    override suspend fun invoke(database: ZennonixDB) {
        database.nonFatalStatsDao().resetAttempt(rows, tracker.lastSyncedNonFatalRowId.get())
    }
}
