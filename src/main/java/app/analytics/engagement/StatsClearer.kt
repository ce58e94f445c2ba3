package app.analytics.engagement

import com.zoho.zennonix.core.ZennonixDB

/**
 * The same ids drive deletions in the ANR, crash and non-fatal tables.
 */
class StatsClearer(private val ids: List<Int>) {
    suspend fun clearAnrStats(db: ZennonixDB) {
        db.s().deleteAnrStats(ids)
    }

    suspend fun clearCrashStats(db: ZennonixDB) {
        db.u().clearCrashStats(ids)
    }

    suspend fun clearNonFatalStats(db: ZennonixDB) {
        db.z().clearNonFatalStats(ids)
    }
}
