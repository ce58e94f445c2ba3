package engagement

import app.core.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Keeps engagement records (cross-promotion clicks) with the app's other engagement data
 * (EngagementSync), sent to engagement/add on the next sync.
 */
class EngagementTracker {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun enqueue(data: EngagementData) {
        val json = data.toJson()
        scope.launch { AppContextHolder.engagementSyncLazy.value.add("crosspromo", json) }
    }
}
