// Mended copy of src/main/java/app/zennonix/tasks/DiagnosticJob.kt: R8 merged into it androidx.work's
// CoroutineWorker body (task 7, which completes the worker's internal future); it is dropped here, as
// are tasks 0, 5 and 8, whose parts are nowhere in the tree. The first-commit file keeps them all.
package app.zennonix.tasks

import app.analytics.engagement.CrashDataRepository
import app.config.AppticsModule
import app.config.ConfigRepository
import app.core.AppContextHolder
import app.location.LocationTracker
import app.logging.LogEntry
import app.tasks.KioskTask
import com.zoho.zennonix.crash.ZennonixCrashTracker
import com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import org.json.JSONObject
import zennonix.logs.RemoteLogger

/**
 * Coroutine body shared by several background jobs; [taskId] selects the job that runs
 * and [input] carries the object it works on. Each job calls the part of the tree that does its
 * work (the crash store, the remote logger, the update fetch, the location tracker).
 */
class DiagnosticJob(
    val input: Any?,
    val taskId: Int,
) : suspend (CoroutineScope) -> Any? {

    /** Crash reporter sync, which needs no input. */
    constructor() : this(null, 4)

    /**
     * Each id expects its own input type; a wrong type throws ClassCastException. Any id not
     * listed is treated as a location request.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (taskId) {
            1 -> {
                val throwable = input as Throwable
                // Any Exception or Error while reporting ends the job with Unit.
                try {
                    try {
                        // JavaScript errors from React Native are not reported as crashes
                        if (Class.forName("com.facebook.react.common.JavascriptException").isInstance(throwable)) {
                            return Unit
                        }
                    } catch (e: ClassNotFoundException) {
                        // React Native is not on the classpath
                    }
                    ZennonixCrashTracker.repository.trackFatal(CrashDataRepository.toJson(throwable))
                } catch (e: Exception) {
                    return Unit
                } catch (e: Error) {
                    return Unit
                }
                Unit
            }
            2 -> {
                // Suspends while the feedback module's flow keeps emitting. Each emission marks
                // the view model as sending and not ready (KioskTask 1), so a form left meanwhile
                // keeps its state.
                val viewModel = input as ZennonixFeedbackViewModel
                ZennonixFeedbackModuleImpl.INSTANCE.colorConfig.sharedConfig.collectLatest {
                    withContext(Dispatchers.Main) { KioskTask(viewModel, null, 1).invokeSuspend(Unit) }
                }
                Unit
            }
            3 -> {
                val sender = AppContextHolder.loggerManager.value as RemoteLogger
                val entry = input as LogEntry
                val json = JSONObject()
                // Every entry is sent at level 2, whatever it was logged with.
                json.put("level", 2)
                json.put("logmessage", entry.message)
                json.put("tag", entry.tag)
                json.put("logtime", entry.timestamp)
                json.put("filename", entry.fileName)
                json.put("function", entry.methodName)
                json.put("linenumber", entry.lineNumber)
                json.put("sessionstarttime", AppticsModule.sessionStartTime)
                // Thread and queue names are always sent, but empty.
                json.put("threadname", "")
                json.put("queuename", "")
                val logJson = json.toString()
                sender.writeLog(logJson)
                Unit
            }
            4 -> {
                val crashReporter = ZennonixCrashTracker.repository
                // The two steps run one after the other, because withContext suspends until the
                // first finishes.
                withContext(crashReporter.coroutineContext) { crashReporter.tracker.syncFatalCrashes() }
                withContext(crashReporter.coroutineContext) { crashReporter.tracker.syncNonFatalCrashes() }
                Unit
            }
            6 -> {
                withContext(Dispatchers.IO) { KioskTask(input as String, null, 4).invokeSuspend(Unit) }
                Unit
            }
            9 -> {
                (input as ConfigRepository).fetchUpdates(true)
                Unit
            }
            else -> {
                // The job's result is the first location the tracker accepts, or null.
                (input as LocationTracker).fetchLocation()
            }
        }
    }
}
