/*
 * Runs one of several background routines picked by taskId, each reading its single untyped input
 * through a cast to the type that routine needs. Some branches only hand work to other objects or
 * dispatchers and wait for it. Others suspend while collecting a state flow, send a JSON payload,
 * or finish a worker's future. The last branch starts location tasks in GlobalScope and waits for
 * the first value they publish.
 */
package app.zennonix.tasks

import analytics.DebugViewCollector
import app.config.DebugViewSync
import analytics.ModuleRegistry
import analytics.appVersionId
import analytics.deviceIdentifiers
import analytics.runWithDatabase
import android.location.Location
import android.location.LocationManager
import android.util.Log
import androidx.work.CoroutineWorker
import com.zoho.zennonix.crash.ZennonixCrashTracker
import com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel
import crashreport.toCrashJson
import feedback.FlowAdapter
import feedbackui.FeedbackStateCollector
import app.tasks.KioskTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.location.LocationTracker
import app.location.LocationUpdateListener
import logging.LogEntry
import logging.Logger
import org.json.JSONObject
import remote.LocationWaitTask
import remote.TokenRequester
import reporting.CrashReporter
import reporting.CrashReporterTask
import services.ServiceLocator
import settings.CrashSettings
import updates.UpdateChecker
import com.zoho.people.kiosk.PeopleKioskApplication

/**
 * Coroutine body shared by several background jobs; [taskId] selects the job that runs
 * and [input] carries the object it works on.
 */
class DiagnosticJob(
    val input: Any?,
    val taskId: Int,
) : suspend (CoroutineScope) -> Any? {

    /** Crash reporter sync, which needs no input. */
    constructor() : this(null, 4)

    /**
     * The result depends on the branch: a token string or null for 8, the first published Location
     * or null for the fallback, runWithDatabase's result for 0, and Unit for every other id.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return when (taskId) {
            0 -> runWithDatabase((input as DataRepository).database, DatabaseTask(0))
            1 -> {
                val throwable = input as Throwable
                // Any Exception or Error thrown while sending is swallowed here, so a failing
                // crash report never escapes this job.
                try {
                    try {
                        // JavaScript errors from React Native are not reported as crashes
                        if (Class.forName("com.facebook.react.common.JavascriptException").isInstance(throwable)) {
                            // Returning early skips both the send and the onCrashReported hook.
                            return Unit
                        }
                    } catch (e: ClassNotFoundException) {
                        // React Native is not on the classpath
                    }
                    val crashReporter = ZennonixCrashTracker.w.value as CrashReporter
                    // The throwable is turned into crash JSON, and the immediateSync setting is
                    // passed along with it.
                    crashReporter.sendCrash(toCrashJson(throwable), CrashSettings.immediateSync)
                } catch (e: Exception) {
                    // Returning here means onCrashReported runs only after a send that did not
                    // throw.
                    return Unit
                } catch (e: Error) {
                    return Unit
                }
                try {
                    ModuleRegistry.onCrashReported()
                } catch (e: Exception) {
                    // ignored, the crash has already been handed over
                } catch (e: Error) {
                    // ignored, the crash has already been handed over
                }
                Unit
            }
            2 -> {
                // collectLatest cancels the collector's work on an older value when a newer one
                // arrives. This branch stays suspended for as long as the flow keeps emitting.
                FlowAdapter(ZennonixFeedbackModuleImpl.J().b, 1)
                    .collectLatest(FeedbackStateCollector(input as ZennonixFeedbackViewModel, 1))
                Unit
            }
            3 -> {
                val sender = Logger.sender
                val entry = input as LogEntry
                val json = JSONObject()
                // The level is fixed at 2 for every entry rather than taken from the entry.
                json.put("level", 2)
                json.put("logmessage", entry.message)
                json.put("tag", entry.tag)
                json.put("logtime", entry.logTime)
                json.put("filename", entry.fileName)
                json.put("function", entry.function)
                json.put("linenumber", entry.lineNumber)
                json.put("sessionstarttime", entry.sessionStartTime)
                json.put("threadname", "")
                json.put("queuename", "")
                val logJson = json.toString()
                sender.sendLog(logJson)
                Unit
            }
            4 -> {
                val crashReporter = ServiceLocator.crashReporter
                // Both tasks run on the reporter's own dispatcher, one after the other. The second
                // starts only after the first has returned.
                withContext(crashReporter.dispatcher, CrashReporterTask(crashReporter, 0))
                withContext(crashReporter.dispatcher, CrashReporterTask(crashReporter, 1))
                Unit
            }
            5 -> {
                // This log is only a notice; collection below starts whether or not DebugView is
                // enabled.
                if (ModuleRegistry.isDebugViewEnabled()) {
                    Log.d("Zennonix Debug", "Zennonix DebugView enabled", null)
                }
                (input as DebugViewSync).stateFlow.collectLatest(DebugViewCollector(0))
                Unit
            }
            6 -> {
                // withContext suspends until the kiosk task has finished on the IO dispatcher.
                withContext(Dispatchers.IO, KioskTask(input as String, 4))
                Unit
            }
            7 -> {
                val worker = input as CoroutineWorker
                val future = worker.future
                try {
                    // The doWork result completes the worker's future. Any Throwable, cancellation
                    // included, completes it exceptionally instead of propagating, so this branch
                    // returns Unit either way.
                    val result = worker.doWork()
                    future.set(result)
                } catch (t: Throwable) {
                    future.setException(t)
                }
                Unit
            }
            8 -> {
                val tokenRequester = input as TokenRequester
                val body = JSONObject()
                body.put("appversionid", appVersionId(tokenRequester.context))
                body.put("aaid", deviceIdentifiers().aaid())
                val response = tokenRequester.request(body)
                // A failed response yields null instead of a token.
                if (response.isSuccess) response.data.optString("token") else null
            }
            9 -> {
                (input as UpdateChecker).sync(true)
                Unit
            }
            else -> {
                val tracker = input as LocationTracker
                // replay = 1 keeps an emission made before first() subscribes, so tryEmit below
                // always succeeds and the value is still delivered.
                val locationFlow = MutableSharedFlow<Location?>(replay = 1)
                val gpsManager = PeopleKioskApplication.instance.getSystemService("location") as LocationManager?
                val hasGps = if (gpsManager == null) false else gpsManager.allProviders.contains("gps")
                // A gps or a network provider is required. Without either, null is published at
                // once and no updates are requested.
                if (!hasGps &&
                    (PeopleKioskApplication.instance.getSystemService("location") as LocationManager?)?.allProviders?.contains("network") != true
                ) {
                    // no usable location provider
                    locationFlow.tryEmit(null)
                } else {
                    // These Ref cells are shared mutable state between the listener, the request
                    // task and the wait task. The listener receives its own Ref, which holds it
                    // once assigned below.
                    val finished = Ref.BooleanRef()
                    val latestLocation = Ref.ObjectRef<Location?>()
                    val waitJob = Ref.ObjectRef<Job>()
                    val listener = Ref.ObjectRef<LocationUpdateListener>()
                    val manager = PeopleKioskApplication.instance.getSystemService("location") as LocationManager
                    listener.element = LocationUpdateListener(
                        tracker, finished, latestLocation, locationFlow, manager, listener, waitJob,
                    )
                    // Both launches use GlobalScope, so cancelling the caller's scope does not
                    // stop them. The wait task also receives the Ref that is about to hold its own
                    // Job.
                    GlobalScope.launch(Dispatchers.Main, block = LocationRequestTask(manager, listener, 16))
                    waitJob.element = GlobalScope.launch(
                        Dispatchers.Default,
                        block = LocationWaitTask(tracker, waitJob, locationFlow, latestLocation, finished, manager, listener, 1),
                    )
                }
                // Suspends until either the no-provider path or the listener and wait tasks
                // publish a value, and returns that value.
                locationFlow.first()
            }
        }
    }
}
