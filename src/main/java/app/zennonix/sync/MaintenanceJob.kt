/*
 * Deletes stale crash and non-fatal records, writes a formatted request/response trace to the
 * Zennonix log writer, and runs a delayed completion step for a sync task. The two cleanup methods
 * follow the same sequence on their own DAO: drop entries above the tracker's retry limit, then
 * drop entries older than the caller's cutoff, then call cleanUp. Each cleanup method returns the
 * DAO it used, so the caller can keep working with the same table. waitAndRun shares the
 * AtomicBoolean with whatever else may complete the task, and that flag decides whether the timer
 * path still has to finish it.
 */
package app.zennonix.sync

import android.util.Log
import app.analytics.engagement.CrashStatsDao
import app.analytics.engagement.CrashTracker
import app.analytics.engagement.NonFatalStatsDao
import app.debug.DebugMode
import app.logging.ZennonixLogger
import app.sync.SyncWorkerParams
import app.task.SyncTask
import com.zoho.zennonix.core.ZennonixDB
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay

internal object MaintenanceJob {

    /**
     * The cutoff is date.timeInMillis, taken as given, so the caller sets the age limit; the "7
     * days" in the debug text is fixed wording.
     */
    suspend fun removeOldCrashes(mdb: ZennonixDB, mCT: CrashTracker, date: Calendar): CrashStatsDao {
        val crashDao: CrashStatsDao = mdb.crashStatsDao()
        val maxRetries = mCT.maxRetries
        crashDao.deleteExceeding(maxRetries)
        crashDao.deleteOlderThan(date.timeInMillis)
        // cleanUp runs after both deletes, so it sees the table with the retry and age rules
        // already applied.
        crashDao.cleanUp()
        val message = "ZennonixCrashTracker - Removed the old crashes that are either greater than ${mCT.maxRetries} or older than 7 days."
        if (DebugMode.isEnabled()) {
            Log.d("Zennonix Debug", message, null)
        }
        return crashDao
    }

    /**
     * Same order as removeOldCrashes, applied to the non-fatal table with the retry limit of mNFT.
     */
    suspend fun removeOldNonFatals(mdb: ZennonixDB, mNFT: CrashTracker, date: Calendar): NonFatalStatsDao {
        val pnDao: NonFatalStatsDao = mdb.nonFatalStatsDao()
        val maxRetries = mNFT.maxRetries
        pnDao.deleteExceeding(maxRetries)
        pnDao.deleteOlderThan(date.timeInMillis)
        pnDao.cleanUp()
        val message = "ZennonixCrashTracker - Removed the old non fatal that are either greater than ${mNFT.maxRetries} or older than 7 days."
        if (DebugMode.isEnabled()) {
            Log.d("Zennonix Debug", message, null)
        }
        return pnDao
    }

    //This is only for logging purpose.
    suspend fun logResponse(
        date: Date,
        url: String,
        finalHeaders: LinkedHashMap<String, String>,
        paramsValues: LinkedHashMap<String, String>,
        responseDetailsMap: LinkedHashMap<String, String>,
        responseString: String
    ) {
        val log = arrayListOf<String>()
        val formatter = ZennonixLogger.dateFormat
        val dateCreated = formatter.format(date)
        // Drops the query string, so "/sdk/v1/a?x=1" is logged as "/sdk/v1/a"; the parameters are
        // listed in their own section instead.
        val endpoint = url.substringBefore("?")
        log += "$dateCreated - $endpoint"
        log += "-- Headers ---"
        // LinkedHashMap keeps insertion order, so headers, parameters and details print in the
        // order the caller added them.
        for ((tit, value) in finalHeaders) {
            log += "$tit : $value"
        }
        log += "-- Param values ---"
        for ((tit, value) in paramsValues) {
            log += "$tit : $value"
        }
        log += "-- ResponseDetailsMap ---"
        for ((tit, value) in responseDetailsMap) {
            log += "$tit : $value"
        }
        log += "-- Response ---"
        log += responseString

        val logger = ZennonixLogger.logWriter
        // All sections go out as one newline-joined string in a single write call.
        val finalString = log.joinToString("\n")
        logger.write(finalString)
    }

    suspend fun waitAndRun(
        syncWorkerParams: SyncWorkerParams,
        flag: AtomicBoolean,
        task: SyncTask,
        pendingRef: Ref.ObjectRef<Any?>,
        resultRef: Ref.ObjectRef<Any?>,
        continuation: CancellableContinuation<*>
    ) {
        // Suspends for the configured delay; if the coroutine is cancelled during the wait, the
        // completion below never runs.
        delay(syncWorkerParams.delay)
        // Completes the task only if the shared flag is still unset, which means nothing else has
        // finished it first; pendingRef is cleared before complete receives it.
        if (flag.get().not()) {
            pendingRef.element = null
            SyncWorkerParams.complete(flag, task, resultRef, pendingRef, continuation)
        }
    }


}
