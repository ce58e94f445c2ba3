/*
 * Runs LoadPrefetchCoroutine for the given row against the crash tracker's database through
 * AppticsUtils.withDatabase, returning its untyped result.
 */
package app.analytics.engagement

import app.config.AppticsUtils
import kotlinx.coroutines.CoroutineScope

internal class PrefetchCoroutine(
    private val rowId: Long,
    private val crashTracker: CrashTracker2
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return AppticsUtils.withDatabase(crashTracker.database, LoadPrefetchCoroutine(rowId, crashTracker))
    }
}
