/*
 * Holds the tracker's dependencies and a helper that marks stored stats rows as attempted just
 * before they are sent. markAttempted reads the rows by id in one transaction, updates their
 * attempt fields in memory, and writes them back in a second transaction. lastCrashTimestamp keeps
 * the first row's previous attempt time.
 */
package app.analytics.engagement

import android.content.Context
import app.analytics.ZennonixUserManager
import app.binding.ZennonixDeviceManager
import app.binding.ZennonixDeviceTrackingState
import app.config.AppticsDatabase
import app.config.runTransaction
import app.network.request.ZennonixAuthProtocol
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.atomic.AtomicLong

class CrashTracker(
    private val zennonixUserManager: ZennonixUserManager,
    private val context: Context,
    private val zennonixDB: AppticsDatabase,
    private val zennonixDeviceManager: ZennonixDeviceManager,
    private val zennonixDeviceTrackingState: ZennonixDeviceTrackingState,
    private val zennonixAuthProtocol: ZennonixAuthProtocol
) {

    private val mutex = Mutex()
    private val lastCrashTimestamp = AtomicLong(0)

    companion object {

        @JvmStatic
        suspend fun markAttempted(tracker: CrashTracker, list: ArrayList<Int>): Stats? {
            val events = tracker.zennonixDB.runTransaction(StatsRowsByIdsQuery(list, 0))
            if (events.isNullOrEmpty()) {
                reportInfo("Non fatal with rowId $list not found.")
                return null
            }
            val now = System.currentTimeMillis()
            // Read before the loop overwrites lastAttemptTimestamp, so it holds the earlier value
            // rather than now.
            tracker.lastCrashTimestamp.set(events.first().lastAttemptTimestamp)
            events.forEach {
                it.lastAttemptTimestamp = now
                // A retryCount of 0 marks a first attempt: 0 becomes 1 and firstAttemptTimestamp
                // is set to now, while 2 becomes 3 and keeps its original first time.
                if (it.retryCount == 0) {
                    it.retryCount = 1
                    it.firstAttemptTimestamp = now
                } else {
                    it.retryCount = it.retryCount + 1
                }
            }
            tracker.zennonixDB.runTransaction(StatsRowsUpdate(events, 0))
            return events.first()
        }
    }
}
