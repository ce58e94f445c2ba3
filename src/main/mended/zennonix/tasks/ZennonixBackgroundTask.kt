// Mended copy of src/main/java/zennonix/tasks/ZennonixBackgroundTask.kt: R8 merged into it a collector
// of kotlinx-coroutines' flow combining (task 0); it is dropped here, as are tasks 1 and 2 (device and
// engagement sync), whose parts are nowhere in the tree. The first-commit file keeps them all.
package zennonix.tasks

import android.util.Log
import app.analytics.engagement.CrashTracker2
import app.biometric.KioskUtils
import app.feedback.DiagnosticsLogger
import app.logging.LogWriter
import config.ConfigFlags
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * Suspending background blocks, selected by [taskType]: storing a crash (3), writing the last
 * crash report (4), and gathering the logs the feedback form attaches (the others).
 */
class ZennonixBackgroundTask private constructor(private val taskType: Int) : suspend (Any?) -> Any? {
    /**
     * These two fields hold different things per task type. Each constructor below fills them for
     * its own task, and invoke casts them back to match.
     */
    private var context: Any? = null
    private var argument: Any? = null

    // The arity and completion parameters are not used; every invocation runs with its caller's continuation.
    @Suppress("UNUSED_PARAMETER")
    constructor(arity: Int, completion: Continuation<Any?>?) : this(5)

    /** Used for task 4, which takes a crash report string passed through argument. */
    @Suppress("UNUSED_PARAMETER")
    constructor(argument: Any?, completion: Continuation<Any?>?, taskType: Int) : this(taskType) {
        this.argument = argument
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(crashTracker: CrashTracker2, statJson: JSONObject, completion: Continuation<Any?>?) : this(3) {
        this.context = crashTracker
        this.argument = statJson
    }

    override suspend fun invoke(receiver: Any?): Any? {
        when (taskType) {
            3 -> {
                // The crash tracker stores the crash and sends it when tracking is on.
                (context as CrashTracker2).trackCrash(argument as JSONObject, false)
                return Unit
            }
            4 -> {
                val crashReport = argument as String
                // Writes hold crashReportMutex so the merge below never reads a half-written
                // report.
                crashReportMutex.withLock {
                    crashReportFile().writeText(crashReport)
                }
                return Unit
            }
            else -> {
                // Merge order is the last crash report when the previous run crashed, then the
                // kept log, oldest first.
                val crashed = KioskUtils.getBooleanPreference("PERM_IS_APP_CRASHED_LAST_TIME")
                val it: File = crashReportMutex.withLock {
                    val report = crashReportFile()
                    val merged = File(LogWriter.logFile().parentFile, "feedback-logs.txt")
                    merged.writeText((if (crashed && report.exists()) report.readText() else "") + LogWriter.readAll())
                    merged
                }
                if (it.exists() && it.length() > 0L) {
                    // Only merged files under 1,000,000 bytes are attached. A larger or empty
                    // merge leaves DiagnosticsLogger.diagnosticsFile unchanged.
                    if (it.length() < 1000000L) {
                        DiagnosticsLogger.diagnosticsFile = it
                        if (ConfigFlags.isDebugLogging()) {
                            Log.d("Zennonix Debug", "ZennonixFeedback - Log file has been added.", null)
                        }
                        return Unit
                    }
                    if (ConfigFlags.isDebugLogging()) {
                        Log.d("Zennonix Debug", "ZennonixFeedback - Log limit has been exceeded.", null)
                        return Unit
                    }
                }
                return Unit
            }
        }
    }

    private companion object {
        val crashReportMutex = Mutex()

        /** The report of the last crash, next to the kept log. */
        fun crashReportFile(): File = File(LogWriter.logFile().parentFile, "LastCrashReport.txt")
    }
}
