package app.logging

import android.util.Log
import analytics.ZennonixEventProtocol
import config.ConfigFlags
import app.biometric.KioskUtils
import util.LazyValue
import logs.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.json.JSONArray
import org.json.JSONObject
import com.zoho.people.kiosk.PeopleKioskApplication

object ZennonixLogger {

    @JvmField
    val eventSender: LazyValue<Boolean> = LazyValue { areLogsEnabled() }
    val sendMutex: Mutex = Mutex()

    /**
     * Records the event locally and sends it to Zennonix with its custom properties.
     */
    @JvmStatic
    fun trackEvent(
        zennonixEventProtocol: ZennonixEventProtocol,
        attrs: Map<String, Any?>
    ) {
        // The local record is queued first, so it is kept even if building or sending the
        // properties fails.
        enqueueLog { "${enumEventName(zennonixEventProtocol)} $attrs" }
        val eventName = zennonixEventProtocol.value
        val eventGroup = zennonixEventProtocol.groupId
        val properties = JSONObject()
        // Each attribute is copied as is; under org.json, a null value removes the key instead of
        // storing null.
        for ((key, value) in attrs.entries) {
            properties.put(key, value)
        }
        app.analytics.EventLogger.addEvent(eventName, eventGroup, properties)
    }


    val logSender1: LazyValue<CoroutineScope> = LazyValue { CoroutineScope(Dispatchers.IO) }
    val syncSender: LazyValue<CoroutineScope> = logSender1
    val syncMutex: Mutex = Mutex()
    /**
     * Fields are not zero-padded: 5 March, 09:07:03 formats as "5-3-24 9:7:3". It is used only
     * inside syncMutex, so this formatter never runs on two threads at once.
     */
    val dateFormat = SimpleDateFormat("d-M-yy H:m:s", Locale.US)

    @JvmStatic
    fun logWithTag(tag: String, message: String) {
        // Queued before the flag checks, so the local record is written even when remote logging
        // is off.
        enqueueLog { "$tag $message" }
        val loggerConfig = Logger.config
        //console log based on flag
        if (loggerConfig.isConsoleEnabled()) Log.d(tag, message, null)
        //Check if the log flag is set
        if (!loggerConfig.isRemoteEnabled()) {
            if (ConfigFlags.isDebugEnabled()) Log.d("Zennonix Debug", "ZennonixRemoteLogger - Remote Logger was disabled.", null)
            return
        }
        // Holds milliseconds since the epoch.
        val iSecondsFromEpoch = System.currentTimeMillis()

        // Creating an Exception captures the current stack; with caller info off, the entry gets
        // "-", "-" and "0".
        val innerCaller = if (Logger.isEnableCallerInfo) Exception().findInnerCaller() else null

        val fileName = innerCaller?.fileName ?: "-"

        val methodName = innerCaller?.methodName ?: "-"

        val lineNum = innerCaller?.lineNumber?.toString() ?: "0"

        // Throws IllegalArgumentException for tags over 10000 characters; the warning is written
        // only when the check fails, after the local record was already queued.
        require(tag.length <= 10000) { "Tag length cannot be greater than 10000".also { Log.w("Zennonix Logger", it) } }

        var msg = message

        if (msg.length > 100000) {
            if (ConfigFlags.isDebugEnabled()) Log.d(
                "Zennonix Debug",
                "ZennonixRemoteLogger - Log message exceeds 100000 characters and has been truncated.",
                null
            )
            msg = msg.substring(0, 100000)
        }

        val log = LogEntry(iSecondsFromEpoch, tag, msg).apply {
            this.fileName = fileName
            this.methodName = methodName
            this.lineNumber = lineNum
            this.threadInfo = loggerConfig.getThreadInfo()
        }
        // A new scope is built from Logger.scope on each call, and this call returns without
        // waiting for the entry to be sent.
        CoroutineScope(Logger.scope).launch { SyncTask(log) }
    }

    /**
     * An API call of RequestLogger, written to the local log under the call's start time, in the
     * given scope and dispatcher while holding the mutex (the logger's own, so lines stay whole).
     */
    fun logWithTag(scope: CoroutineScope, dispatcher: kotlinx.coroutines.CoroutineDispatcher, mutex: Mutex, session: app.zennonix.sync.ZennonixSession) {
        scope.runInMutex(dispatcher, mutex) { LogWriter.append(dateFormat.format(session.startedAt), session.toString()) }
    }

    @JvmStatic
    fun log(message: String) {
        logWithTag("", message)
    }


    @JvmStatic
    fun enqueueLog(action: () -> String) {
        val date = Date()
        // The date is taken at call time, so an entry keeps the moment it was logged even if the
        // write runs later; action() runs on IO while the lock is held.
        logSender1.get().runInMutex(
            context = Dispatchers.IO,
            mutex = syncMutex,
            block = { LogWriter.append(dateFormat.format(date), action()) }
        )
    }

    // Returns "<enum class simple name after '$'>.<constant name>" for the event enum.
    fun enumEventName(zennonixEventProtocol: ZennonixEventProtocol): String {
        val enumValue = zennonixEventProtocol as Enum<*>
        var simpleName = enumValue.javaClass.simpleName
        // A simple name of "Outer$Event" with constant CLICKED gives "Event.CLICKED".
        val index = simpleName.indexOf('$')
        if (index != -1) {
            simpleName = simpleName.substring(index + 1, simpleName.length)
        }
        return simpleName + "." + enumValue.name
    }

    // True when the configured kiosk name is listed among the orgs with logs enabled.
    fun areLogsEnabled(): Boolean {
        if (KioskUtils.isTempPortalSignedIn(PeopleKioskApplication.instance)) {
            try {
                val kioskName = KioskUtils.getStringPreference("PERM_KIOSK_NAME", "")
                val enabledOrgs = KioskUtils.getStringPreference("PERM_LOGS_ENABLED_ORGS", "")
                var isEnabled = false
                // An empty kiosk name never matches, so the org list is not parsed.
                if (kioskName.length > 0) {
                    val orgs = JSONArray(enabledOrgs)
                    val matchOrg: (String) -> Unit = { org -> if (org == kioskName) isEnabled = true }
                    for (i in 0 until orgs.length()) {
                        matchOrg(orgs.getString(i))
                    }
                }
                return isEnabled
            } catch (e: Throwable) {
                return false
            }
        }
        return false
    }

    /** Whether remote log upload is on (logs enabled for this kiosk's organisation). */
    @JvmStatic
    fun isRemoteLoggingEnabled(): Boolean = eventSender.getValue()

    /** Whether the "send logs" row is offered: logs are on for this kiosk's organisation. */
    fun isLoggingAllowed(): Boolean = areLogsEnabled()

    /** Records a settings event locally and sends it, without properties. */
    @JvmStatic
    fun analyticsLog(zennonixEventProtocol: ZennonixEventProtocol) {
        trackEvent(zennonixEventProtocol, HashMap())
    }

    @JvmStatic
    fun formatEvent(zennonixEventProtocol: ZennonixEventProtocol): String = enumEventName(zennonixEventProtocol)

    @JvmStatic
    fun name(zennonixEventProtocol: ZennonixEventProtocol): String = enumEventName(zennonixEventProtocol)

    /** Queues the label the function gives as a local log line. */
    @JvmStatic
    fun dispatch(label: () -> Any?) {
        enqueueLog { label().toString() }
    }

    val coroutineScope: CoroutineScope
        get() = logSender1.get()

    /** SDK debug line, in debuggable builds only. */
    fun d(message: String) {
        if (ConfigFlags.isDebugEnabled()) Log.d("Zennonix Debug", message, null)
    }

    fun e(message: String) {
        if (ConfigFlags.isDebugEnabled()) Log.e("Zennonix Debug", message, null)
    }

    // First stack frame from index 3 that is outside the logger and timber packages.
    private fun Throwable.findInnerCaller(): StackTraceElement? {
        // The first three frames are skipped whatever their package.
        for (i in 3 until stackTrace.size) {
            if (!stackTrace[i].className.startsWith("com.zoho.zennonix.logger") &&
                !stackTrace[i].className.startsWith("timber.log")
            ) {
                return stackTrace[i]
            }
        }
        return null
    }

}
