/*
 * Writes a new last-attempt time onto the given rows. Any crashType other than the two handled
 * ones returns early, so nothing is written and nothing is logged.
 */
package app.analytics.engagement

import com.zoho.zennonix.core.ZennonixDB

class LastAttemptUpdateLambda(
    private val crashType: Int,
    private val rows: ArrayList<Int>,
    private val timestamp: Long,
) : suspend (ZennonixDB) -> Unit {
    // crashType 1 updates crash rows, 2 updates non-fatal rows
    override suspend operator fun invoke(database: ZennonixDB) {
        if (crashType == 1) {
            database.crashStatsDao().updateLastAttempt(rows, timestamp)
        } else if (crashType == 2) {
            database.nonFatalStatsDao().updateLastAttempt(rows, timestamp)
        } else {
            return
        }
        reportInfo("ZennonixCrashTracker - Updated the last attempt time for rows: $rows")
    }
}
