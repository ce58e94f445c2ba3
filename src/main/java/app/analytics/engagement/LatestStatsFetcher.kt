/*
 * Looks up one stat row by the task's mode, ids and timestamp, with a fixed 0 as the third
 * argument. The crash table and the non-fatal table each have their own lookup.
 */
package app.analytics.engagement

import com.zoho.zennonix.core.ZennonixDB

class LatestStatsFetcher(private val timestampTask: AnrStatsTimestampTask) {
    suspend fun fetch(db: ZennonixDB): Any? = db.crashStatsDao().findCrashStat(
        timestampTask.mode,
        timestampTask.ids,
        0,
        timestampTask.timestamp
    )

    suspend fun fetchNonFatal(db: ZennonixDB): Any? = db.nonFatalStatsDao().findNonFatalStat(
        timestampTask.mode,
        timestampTask.ids,
        0,
        timestampTask.timestamp
    )
}
