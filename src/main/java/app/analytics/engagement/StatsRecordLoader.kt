/*
 * Re-reads the stored row that matches the batch's settings object, using the task's mode and ids
 * plus two fields taken from that object.
 */
package app.analytics.engagement

import com.zoho.zennonix.core.ZennonixDB

class StatsRecordLoader(
    private val timestampTask: AnrStatsTimestampTask,
    private val batch: PushStatsBatch
) {
    suspend fun loadCrashStat(db: ZennonixDB): CrashStatsKey? {
        // A null settings value returns null without touching the database. A settings value of
        // another type fails the cast here.
        val holder = (batch.settings as CrashStatsKey?) ?: return null
        return db.crashStatsDao().findCrashStat(
            timestampTask.mode,
            timestampTask.ids,
            holder.retryCount,
            holder.lastAttemptTimestamp
        )
    }

    suspend fun loadNonFatalStat(db: ZennonixDB): NonFatalStats? {
        val stat = (batch.settings as NonFatalStats?) ?: return null
        return db.nonFatalStatsDao().findNonFatalStat(
            timestampTask.mode,
            timestampTask.ids,
            stat.rowId,
            stat.firstAttemptTimestamp
        )
    }
}
