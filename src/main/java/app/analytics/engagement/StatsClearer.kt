/*
 * Deletes the rows with the constructor's ids from the ANR, crash or non-fatal stats table, one
 * method per table. The calls are independent of each other.
 */
package app.analytics.engagement

import com.zoho.zennonix.core.ZennonixDB

class StatsClearer(private val ids: List<Int>) {
    suspend fun clearAnrStats(db: ZennonixDB) {
        db.s().deleteAnrStats(ids)
    }

    suspend fun clearCrashStats(db: ZennonixDB) {
        db.crashStatsDao().clearCrashStats(ids)
    }

    suspend fun clearNonFatalStats(db: ZennonixDB) {
        db.nonFatalStatsDao().clearNonFatalStats(ids)
    }
}
