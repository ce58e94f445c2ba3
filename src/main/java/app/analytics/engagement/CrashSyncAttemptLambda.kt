/*
 * Sends a single stored crash as a one-element batch and then records the outcome. getSyncState
 * chooses the row, and a null result ends the attempt before anything is sent. The same attemptIds
 * list goes to the request and to CrashRowsSyncLambda with mode 0, so exactly the sent rows are
 * deleted or marked failed.
 */
package app.analytics.engagement

import app.config.runTransaction
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

class CrashSyncAttemptLambda(
    private val manager: CrashTracker2,
    private val payload: JSONObject,
    private val isTimedSync: Boolean
) 
    : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val syncModel = manager.getSyncState(payload) ?: return

        reportInfo("ZennonixCrashTracker - Enter Attempt Sync or Timed Sync")

        val attemptIds = arrayListOf(syncModel.rowId)
        val data = JSONArray().apply {
            put(JSONObject(syncModel.json))
        }

        val syncResp = MakeRequestCoroutine(
            isTimedSync, manager,
            syncModel.deviceRowId,
            syncModel.userRowId,
            1,
            attemptIds,
            data
        ).invoke(scope)

        // This step needs the finished response, so it runs only after the request coroutine
        // returns.
        manager.database.runTransaction(
            CrashRowsSyncLambda(
                syncState = syncResp,
                rows = attemptIds,
                manager = manager,
                mode = 0
            )
        )
    }
}
