/*
 * Applies the result of a sync request to the stored rows it covered. On success those rows are
 * deleted. On failure their failed counter is updated. When errorCode is 3, a follow-up task is
 * also run on the same rows through the tracker's own database.
 */
package app.analytics.engagement

import app.analytics.CrashRowsTask
import app.config.runTransaction
import app.network.request.ApiResponse
import app.sync.NonFatalRowsTask
import com.zoho.zennonix.core.ZennonixDB

class CrashRowsSyncLambda(
    private val syncState: ApiResponse,
    private val rows: ArrayList<Int>,
    private val manager: CrashTracker2,
    private val mode: Int
) : suspend (ZennonixDB) -> Unit {
    // mode 0 handles crash rows, any other mode handles non-fatal rows
    override suspend operator fun invoke(database: ZennonixDB) {
        if (mode == 0) {
            if (!syncState.success) {
                // The failed update runs first and uses the database passed to invoke, while the
                // errorCode 3 task below is a separate runTransaction call on manager.database.
                database.crashStatsDao().updateFailedCrashes(rows)
                if (syncState.errorCode == 3) {
                    manager.database.runTransaction(CrashRowsTask(rows, manager, 5))
                }
                reportInfo("ZennonixCrashTracker - Sync failed counter called. Crash process rows: $rows")
            } else {
                // Deleting on success removes the sent rows from the table, so a later sync will
                // not pick them up again.
                database.crashStatsDao().deleteCrashEvents(rows)
                reportInfo("ZennonixCrashTracker - Sent crashes have been cleared.")
            }
        } else {
            if (!syncState.success) {
                database.nonFatalStatsDao().updateFailedNonFatal(rows)
                reportInfo("ZennonixCrashTracker - Sync failed counter called. Non fatal process rows: $rows")
                if (syncState.errorCode == 3) {
                    manager.database.runTransaction(NonFatalRowsTask(rows, manager, 2))
                }
            } else {
                database.nonFatalStatsDao().deleteNonFatalEvents(rows)
                reportInfo("ZennonixCrashTracker - Sent Non fatal have been cleared.")
            }
        }
    }
}
