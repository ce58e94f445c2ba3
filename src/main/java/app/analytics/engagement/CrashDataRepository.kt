package app.analytics.engagement

import app.config.AppticsModule
import app.config.AppticsUtils
import app.core.AppContextHolder
import config.ConfigFlags
import device.AppticsDeviceTrackingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

/**
 * The crash module's reports: fatal crashes, ANRs of earlier runs and non-fatal errors go to the
 * crash tracker (CrashTracker2), which keeps them in the SDK database and sends them to the
 * exception endpoint; what the server did not take is sent again on a later sync.
 */
class CrashDataRepository {
    @JvmField
    val trackingState: AppticsDeviceTrackingState = device.CrashTrackingState()

    @JvmField
    val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    val tracker: CrashTracker2
        get() = AppContextHolder.crashTrackerLazy.value

    /** An ANR the system recorded: stored as a crash and sent, once per ANR (by its time). */
    suspend fun trackAnrCrash(happenedAt: Long, crashJson: JSONObject) {
        val prefs = tracker.preferences
        if (happenedAt <= prefs.getLong(KEY_LAST_ANR, 0L)) return
        prefs.edit().putLong(KEY_LAST_ANR, happenedAt).apply()
        tracker.trackCrash(crashJson, false)
    }

    /** A fatal crash: stored and sent at once, before the process ends. */
    suspend fun trackFatal(crashJson: JSONObject) = tracker.trackCrash(crashJson, false)

    /** A non-fatal error of the session: stored, then the stored non-fatals are sent. */
    suspend fun trackNonFatal(sessionStartTime: Long, crashJson: JSONObject) {
        tracker.trackNonFatal(sessionStartTime, crashJson)
        runNonFatalCrashSync(tracker)
    }

    /** Sends the stored crashes and non-fatals; a sync of either kind already running is not repeated. */
    suspend fun sync() {
        runFatalCrashSync(tracker)
        runNonFatalCrashSync(tracker)
    }

    fun syncInBackground() {
        CoroutineScope(coroutineContext).launch { sync() }
    }

    companion object {
        private const val KEY_LAST_ANR = "lastAnrTimestamp"

        /** The report of a throwable, with the device state at the time. */
        @JvmStatic
        fun toJson(throwable: Throwable): JSONObject {
            val context = AppContextHolder.getContext()
            val now = System.currentTimeMillis()
            return JSONObject()
                .put("issuename", throwable.toString())
                .put("message", throwable.stackTraceToString())
                .put("happenedat", now)
                .put("customproperties", JSONObject())
                .put("screenname", AppContextHolder.lifecycleTracker.value.activity?.javaClass?.canonicalName ?: "")
                .put("sessionstarttime", AppticsModule.sessionStartTime)
                .put("ram", AppticsUtils.getRam(context))
                .put("rom", AppticsUtils.getRom())
                .put("edge", ConfigFlags.getEdge())
                .put("batterystatus", AppticsUtils.getBatteryLevel(context))
                .put("orientation", ConfigFlags.getOrientation() - 1)
                .put("serviceprovider", AppticsUtils.getServiceProvider(context))
                .put("networkstatus", ConfigFlags.getNetworkStatus())
                .put("happenedcount", 1)
                .put("errortype", "native")
                .put("listofhappenedtime", now)
        }
    }
}
