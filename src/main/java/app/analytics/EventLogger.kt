package app.analytics

import analytics.ZennonixEventProtocol
import app.analytics.tracking.EventTracker
import app.logging.ZennonixLogger
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's event calls: addEvent tracks an event (kept by EventTracker until sent) and tells the
 * listeners, such as the rating criteria; logEvent writes the event's local log line.
 */
object EventLogger {
    /** Told of every tracked event. */
    @JvmField
    val listeners = CopyOnWriteArrayList<EventListener>()

    @JvmStatic
    fun addEvent(name: String, group: String, properties: JSONObject?) {
        EventTracker.addEvent(name, group, properties)
        for (listener in listeners) listener.onEvent(name, group)
    }

    /** "Event:<enum>.<constant>" in the local log. */
    @JvmStatic
    fun logEvent(event: ZennonixEventProtocol) {
        ZennonixLogger.enqueueLog { "Event:" + ZennonixLogger.formatEvent(event) }
    }
}

/** Receives each tracked event by name and group. */
fun interface EventListener {
    fun onEvent(name: String, group: String)
}
