package app.analytics.engagement

import android.util.Log
import com.zoho.zennonix.core.ZennonixDB
import config.ConfigFlags
import java.util.Calendar

/** The two tables the crash sync works on. */
enum class SyncTypeEnum { CRASH_DETAILS, NON_FATAL_DETAILS }

/** The exception ids the reports are posted under (exception/{id}): 1 crashes and ANRs, 2 non-fatals. */
object BatchKeys {
    fun of(type: Int): String = if (type == 2) "nonfatal" else "crash"
}

/** A crash-tracker line in logcat, in debuggable builds only. */
fun reportInfo(message: String) {
    if (ConfigFlags.isDebugEnabled()) Log.d("Zennonix Debug", message, null)
}

/** Failed sends after which a stored report is dropped. */
private const val MAX_SYNC_FAILURES = 3

/** Each device and user with stored crash reports, as (deviceRowId, userRowId). */
fun ZennonixDB.getUniqueApplicationIdsInCrashDetails(): List<Pair<Int, Int>> = crashStatsDao().groups.map { Pair(it.deviceRowId, it.userRowId) }

fun ZennonixDB.getUniqueApplicationIdsInNonFatalDetails(): List<Pair<Int, Int>> = nonFatalStatsDao().groups.map { Pair(it.deviceRowId, it.userRowId) }

/** Drops the reports of the type (1 crashes, 2 non-fatals) older than the time, failed too often or tried 5 times. */
fun ZennonixDB.performMaintenance(before: Calendar, type: Int) {
    if (type == 1) crashStatsDao().deleteStale(MAX_SYNC_FAILURES, before.timeInMillis) else nonFatalStatsDao().deleteStale(MAX_SYNC_FAILURES, before.timeInMillis)
}

/** The first crash report of the device and user; a batch starts with it. */
@Suppress("UNUSED_PARAMETER")
fun ZennonixDB.getLatestEntry(entry: Pair<Int, Int>, type: Int): CrashStatsKey? = crashStatsDao().getFirst(entry.first, entry.second)

/** The next report of the batch: same device and user, first tried at the same time. */
@Suppress("UNUSED_PARAMETER")
suspend fun ZennonixDB.getEntryAfter(current: CrashStatsKey, entry: Pair<Int, Int>, type: Int): CrashStatsKey? =
    crashStatsDao().findCrashStat(entry.first, entry.second, current.rowId, current.firstAttemptTimestamp) as CrashStatsKey?

fun ZennonixDB.getLatestNonFatal(entry: Pair<Int, Int>): NonFatalStats? = nonFatalStatsDao().getFirst(entry.first, entry.second)

suspend fun ZennonixDB.getNextNonFatal(current: NonFatalStats, entry: Pair<Int, Int>): NonFatalStats? =
    nonFatalStatsDao().findNonFatalStat(entry.first, entry.second, current.rowId, current.firstAttemptTimestamp) as NonFatalStats?

fun ZennonixDB.getCrashCount(): Int? = crashStatsDao().count()

fun ZennonixDB.fetchCrashDetailsByIds(rowIds: List<Int>): List<CrashStatsKey> = crashStatsDao().getByIds(rowIds)

fun ZennonixDB.updateCrashDetails(rows: List<CrashStatsKey>) = crashStatsDao().update(rows)

fun ZennonixDB.fetchNonFatalDetailsByIds(rowIds: List<Int>): List<NonFatalStats> = nonFatalStatsDao().getByIds(rowIds)

fun ZennonixDB.updateNonFatalDetails(rows: List<NonFatalStats>) = nonFatalStatsDao().update(rows)
