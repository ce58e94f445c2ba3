package engagement

import app.core.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Keeps engagement records (cross-promotion clicks, screens, sessions) with the app's other
 * engagement data (EngagementSync), sent to engagement/add on the next sync.
 */
class EngagementTracker {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun enqueue(data: EngagementData) {
        addSection("crosspromo", data.toJson())
    }

    /** Makes sure the SDK's context is there before a record reads the device state. */
    fun prepare() {
        AppContextHolder.ensureInitialized()
    }

    /** A record of its type: screens (type 4) go under "screens". */
    fun add(data: EngagementData) {
        addSection(if (data.type() == SCREEN) "screens" else "crosspromo", data.toJson())
    }

    fun addSection(section: String, json: JSONObject) {
        scope.launch { AppContextHolder.engagementSyncLazy.value.add(section, json) }
    }

    private companion object {
        const val SCREEN = 4
    }
}
