package app.analytics.tracking

import app.config.AppticsModule
import app.core.AppContextHolder
import app.logging.LogWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * App events: each is kept with its group, time, session and properties in the SDK database
 * (EngagementSync) and sent to engagement/add on the next sync. Nothing is kept while usage
 * tracking is off.
 */
object EventTracker {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The dispatcher that queued actions run on; null until an action is queued. */
    @JvmField
    var dispatcher: EventDispatcher? = null

    @JvmStatic
    fun addEvent(name: String, group: String, properties: JSONObject?) {
        if (!AppContextHolder.deviceTrackingState().isUsageTrackingEnabled()) return
        val event = JSONObject().put("eventname", name).put("groupname", group)
            .put("happenedat", System.currentTimeMillis()).put("sessionstarttime", AppticsModule.sessionStartTime)
            .put("screenname", AppContextHolder.lifecycleTracker.value.activity?.javaClass?.canonicalName ?: "")
            .put("customprops", properties ?: JSONObject())
        scope.launch { AppContextHolder.engagementSyncLazy.value.add("events", event) }
        LogWriter.append(SimpleDateFormat("d-M-yy H:m:s", Locale.US).format(Date()), "Event:$group.$name")
    }

    @JvmStatic
    fun trackEvent(name: String, group: String, properties: JSONObject?) = addEvent(name, group, properties)

    @JvmStatic
    fun track(name: String, group: String, properties: JSONObject?) = addEvent(name, group, properties)

    /** Runs the action on the event dispatcher, off the caller's thread. */
    @JvmStatic
    fun enqueue(action: Runnable) {
        val current = dispatcher ?: EventDispatcher().also { dispatcher = it }
        current.execute(action)
    }

    /** Sends the kept events (and the other engagement data). */
    suspend fun sync() {
        AppContextHolder.engagementSyncLazy.value.sync()
    }

    /** Starts a sync without waiting for it. */
    @JvmStatic
    fun syncInBackground() {
        scope.launch { sync() }
    }
}

/** A single background thread for event work. */
class EventDispatcher {
    private val executor = java.util.concurrent.Executors.newSingleThreadExecutor()

    fun execute(action: Runnable) {
        executor.execute(action)
    }
}
