/*
 * Acts as the crash-tracking module: on initialization it registers a crash callback with the
 * shared crash handler and, on Android 11 and later, checks whether the process last ended in an
 * ANR. For an ANR it pulls the main thread's section out of the system trace, builds a JSON report
 * with device and session details, and passes it to the crash repository on an IO coroutine. The
 * repository is created lazily and shared between the internal tracker field and the public
 * repository property. Of the three hooks, only the second returns an object.
 */
package com.zoho.zennonix.crash

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.util.Log

import app.analytics.engagement.CrashDataRepository
import app.config.AppticsModule
import app.config.AppticsModuleType
import app.config.AppticsUtils
import app.core.AppContextHolder
import config.ConfigFlags

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONObject

object ZennonixCrashTracker : AppticsModule() {

    private val LOCK = Any()
    /**
     * Both crashTracker and repository read this one delegate, so a single CrashDataRepository is
     * created on first use by either.
     */
    private val lazyDelegate = lazy { CrashDataRepository() }
    private val crashTracker by lazyDelegate

    /** The crash store, for the non-fatal API. */
    val repository: CrashDataRepository
        get() = lazyDelegate.value

    private val enableCallbacks = true
    private val enableAnrTracking = true

    override fun getModuleType(): AppticsModuleType {
        return AppticsModuleType.CRASH_TRACKER
    }

    override fun onInitialized() {
        // Crash Tracker Initialization
        if (enableCallbacks) {
            // The callback is queued on the handler's pending list before the ANR check, which can
            // return early.
            val callback = CrashHooks.callbackLazy.value
            AppContextHolder.crashHandler.value.pendingErrors.add(callback)
        }

        // getHistoricalProcessExitReasons exists only from API 30 (R), so older devices skip ANR
        // capture.
        if (enableAnrTracking && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (ConfigFlags.isDebugMode()) Log.d("Zennonix Debug", "ZennonixCrashTracker - ANR has been initialized.", null)
            val activityManager = AppContextHolder.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Pid 0 asks for records of any process of this package, capped at 10; the list is
            // ordered newest first, so index 0 is the latest exit.
            val exitInfoList = activityManager.getHistoricalProcessExitReasons(AppContextHolder.context.packageName, 0, 10)

            if (exitInfoList.isEmpty()) return

            val info = exitInfoList[0]
            // Only the most recent exit is examined, so an ANR followed by a normal exit is not
            // reported.
            if (info.reason != ApplicationExitInfo.REASON_ANR) {
                if (ConfigFlags.isDebugMode()) Log.d(
                    "Zennonix Debug",
                    "ZennonixCrash Tracker - No ANR found in ExitInfo.",
                    null
                )
                return
            }

            val timestamp = info.timestamp
            val customStack = info.description

            // Evaluates to null when the trace stream cannot be opened or is absent, and to the
            // extracted text otherwise.
            val stackTrace = run {
                val traceStream = try {
                    info.traceInputStream
                } catch (e: IOException) {
                    if (AppticsUtils.prefs.debugMode.toBoolean()) Log.e(
                        "Zennonix Debug",
                        "ZennonixCrash Tracker - An error occurred while retrieving the ANR stack trace.",
                        e
                    )
                    null
                }
                // Copies lines from the first one starting with "main" in quotes up to, but not
                // including, the first line starting with "----- end"; for example header, main
                // line, one frame, end marker gives the main line and the frame, each ending with
                // a newline.
                traceStream?.let { stream ->
                    val reader = BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8))
                    var line: String?
                    var mainStarted = false
                    // The end check runs before the append, so the end marker line is never
                    // copied.
                    var mainEnded = false
                    // data is assigned only when the end marker is seen; a trace without one
                    // yields an empty string, not null, and is still reported.
                    var data = ""
                    val output = StringBuilder()
                    while (true) {
                        line = reader.readLine()
                        if (line == null) break
                        if (line.startsWith("\"main\" ")) {
                            mainStarted = true
                        }
                        if (line.startsWith("----- end")) {
                            mainEnded = true
                        }
                        if (mainEnded) {
                            data = output.toString()
                            break
                        }
                        if (!mainStarted) continue
                        output.append("$line\n")
                    }
                    // Closing the reader also closes the underlying trace stream.
                    reader.close()
                    data
                }
            }

            // A null trace means nothing usable was captured, so onInitialized returns without
            // reporting.
            val message = stackTrace ?: run {
                if (ConfigFlags.isDebugMode()) Log.d(
                    "Zennonix Debug",
                    "ZennonixCrash Tracker - ANR is not available from ApplicationExitInfo.",
                    null
                )
                return
            }

            // The report describes one occurrence: happenedcount is 1, the exit timestamp fills
            // both happenedat and listofhappenedtime, and sessionstarttime is 0.
            val circumStance = JSONObject()
            circumStance.put("issuename", customStack)
            circumStance.put("happenedat", timestamp)
            synchronized(LOCK) {}
            circumStance.put("customproperties", JSONObject())
            // The current activity is held through a reference that may be cleared, so screenname
            // falls back to an empty string when no activity is available.
            val activity = AppContextHolder.lifecycleTracker.value.currentActivity?.get()
            val screenName = activity?.javaClass?.canonicalName
            circumStance.put("screenname", screenName ?: "")
            circumStance.put("sessionstarttime", 0L)
            circumStance.put("ram", AppticsUtils.getRam(AppContextHolder.context))
            circumStance.put("rom", AppticsUtils.getRom())
            circumStance.put("edge", ConfigFlags.getEdge())
            circumStance.put("batterystatus", AppticsModule.batteryStatus)
            circumStance.put("orientation", ConfigFlags.getOrientation() - 1)
            circumStance.put("serviceprovider", AppticsUtils.getServiceProvider(AppContextHolder.context))
            circumStance.put("networkstatus", ConfigFlags.getNetworkStatus())
            circumStance.put("message", message)
            circumStance.put("happenedcount", 1)
            circumStance.put("errortype", "native")
            circumStance.put("listofhappenedtime", timestamp)

            if (ConfigFlags.isDebugMode()) Log.d(
                "Zennonix Debug",
                "ZennonixCrash Tracker - ANR JSON: $circumStance",
                null
            )

            // Reading the lazy here creates the repository on the calling thread before the
            // coroutine starts.
            val tracker = crashTracker
            val happenedAt = info.timestamp
            // The coroutine runs in a new scope that nothing keeps, so onInitialized returns
            // before the ANR is stored.
            CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
                tracker.trackAnrCrash(happenedAt, circumStance)
            }

            if (ConfigFlags.isDebugMode()) Log.d("Zennonix Debug", "ZennonixCrashTracker - ANR captured.", null)
        }
    }

    /**
     * No first hook is provided.
     */
    override fun getFirstHook(): Nothing? {
        return null
    }

    /**
     * The second hook comes from a shared lazy value, so every call returns the same instance.
     */
    override fun getSecondHook(): CrashTrackerHook? {
        return CrashHooks.secondHookLazy.value
    }

    /**
     * No third hook is provided.
     */
    override fun getThirdHook(): Nothing? {
        return null
    }
}
