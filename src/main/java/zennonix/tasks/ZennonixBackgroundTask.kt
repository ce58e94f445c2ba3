/*
 * Runs one of six suspending background jobs, chosen by the integer that each constructor fixes.
 * The jobs are: merging several flows into one channel, syncing the current device, recording an
 * engagement sync result, storing a crash, writing the last crash report, or merging log files for
 * feedback. Each secondary constructor packs its inputs into four untyped fields, and invoke casts
 * them back to the types that its branch expects. Types 1 and 4 read only argument, the value
 * given to the generic constructor, and the arity constructor leads to the log-merging branch.
 */
package zennonix.tasks

import android.util.Log
import com.zoho.zennonix.core.ZennonixDB
import core.AppticsCore
import core.DatabaseAccess
import crash.CrashStats
import app.analytics.engagement.CrashTracker2
import engagement.EngagementDaoTask
import engagement.EngagementTracker
import engagement.ResetAttemptTask
import app.feedback.DiagnosticsLogger
import files.LogFileMerger
import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logs.LogFile
import logs.LogManager
import app.config.AppticsModule
import modules.DeviceSyncTask
import app.network.request.ApiResponse
import org.json.JSONObject
import prefs.PreferenceFlags
import settings.AppticsSettings
import storage.TransactionRunner
import user.CrashStatsTask
import user.DeviceSetupTask

/**
 * Suspending background blocks, selected by [taskType]. The receiver is a coroutine scope,
 * except for task 2, which runs against an [ZennonixDB].
 */
class ZennonixBackgroundTask private constructor(private val taskType: Int) : suspend (Any?) -> Any? {
    /**
     * savedState, index, context and argument are slots whose meaning depends on taskType; for
     * example type 0 keeps the flow array in savedState and the channel in argument, while type 2
     * keeps the response in context and the tracker in argument.
     */
    private var savedState: Any? = null
    private var index = 0
    private var context: Any? = null
    private var argument: Any? = null

    // The arity and completion parameters are not used; every invocation runs with its caller's continuation.
    @Suppress("UNUSED_PARAMETER")
    constructor(arity: Int, completion: Continuation<Any?>?) : this(5)

    /**
     * Serves any type whose single input is argument; type 1 expects an AppticsModule and type 4 a
     * String, and a wrong type surfaces as a ClassCastException from the cast in invoke.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(argument: Any?, completion: Continuation<Any?>?, taskType: Int) : this(taskType) {
        this.argument = argument
    }

    /**
     * Type 3: the tracker supplies preferences, module, user manager, tracking state and database,
     * and the JSON is the crash payload to store.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(crashTracker: CrashTracker2, statJson: JSONObject, completion: Continuation<Any?>?) : this(3) {
        this.context = crashTracker
        this.argument = statJson
    }

    /**
     * Type 2: rowId is kept in index so invoke can pass it to the DAO and reset tasks, and the
     * response decides whether the row is marked with 1 or 0.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        response: ApiResponse,
        rowId: Int,
        tracker: EngagementTracker,
        completion: Continuation<Any?>?
    ) : this(2) {
        this.context = response
        this.index = rowId
        this.argument = tracker
    }

    /**
     * Type 0: one instance per flow, all sharing the same counter and channel; index picks which
     * flow this instance collects and is also passed to IndexedCollector.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        flows: Array<Flow<*>>,
        index: Int,
        nonClosed: AtomicInteger,
        resultChannel: Channel<*>,
        completion: Continuation<Any?>?
    ) : this(0) {
        this.savedState = flows
        this.index = index
        this.context = nonClosed
        this.argument = resultChannel
    }

    override suspend fun invoke(receiver: Any?): Any? {
        when (taskType) {
            0 -> {
                val nonClosed = context as AtomicInteger
                val resultChannel = argument as Channel<*>
                val flows = savedState as Array<Flow<*>>
                try {
                    // Collection suspends until this flow ends; the finally block runs on normal
                    // end, failure or cancellation, so each instance decrements the counter
                    // exactly once.
                    flows[index].collect(IndexedCollector(resultChannel, index))
                } finally {
                    // The last finished flow closes the shared channel.
                    if (nonClosed.decrementAndGet() == 0) {
                        resultChannel.close()
                    }
                }
                return Unit
            }
            1 -> {
                val zennonixModule = argument as AppticsModule
                // The lock is held for the whole sync, including the retry, so concurrent
                // invocations on one module run one after another.
                zennonixModule.syncMutex.withLock {
                    var deviceRowId = 0
                    val response: ApiResponse
                    if (deviceRowId != 0) {
                        response = withContext(
                            zennonixModule.dispatcher,
                            DeviceSyncTask(zennonixModule, false, deviceRowId, null)
                        )
                    } else {
                        val device = zennonixModule.getCurrentDevice()
                        // With no current device there is nothing to sync, so a failed response
                        // with status 4 is returned and DeviceSyncTask is never called.
                        if (device == null) {
                            val failure = ApiResponse(null)
                            failure.success = false
                            failure.statusCode = 4
                            return failure
                        }
                        deviceRowId = device.rowId
                        response = withContext(
                            zennonixModule.dispatcher,
                            DeviceSyncTask(zennonixModule, false, device.rowId, null)
                        )
                    }
                    // Only status 6, which the name table in type 2 labels SESSION_TOKEN_EXPIRED,
                    // triggers a second DeviceSyncTask with the flag true for the same row; any
                    // other status is returned unchanged.
                    if (response.statusCode != 6) {
                        return response
                    }
                    return withContext(
                        zennonixModule.dispatcher,
                        DeviceSyncTask(zennonixModule, true, deviceRowId, null)
                    )
                }
            }
            2 -> {
                val db = receiver as ZennonixDB
                val engagementSyncEntity = context as ApiResponse
                val rowId = index
                // On success the row is updated with flag 1 inside a transaction and nothing else
                // happens; on failure it gets 0 and the status decides whether to go on.
                if (engagementSyncEntity.success) {
                    val dao = db.engagementDao()
                    TransactionRunner.runInTransaction(dao.database, EngagementDaoTask(dao, rowId, 1))
                    return Unit
                }
                val dao = db.engagementDao()
                TransactionRunner.runInTransaction(dao.database, EngagementDaoTask(dao, rowId, 0))
                val status = engagementSyncEntity.statusCode
                // Only status 3 and 5 (UNKNOWN_HOST and URL_THROTTLING_ERROR in the table) lead on
                // to logging and an attempt reset; every other failure stops after the 0 update.
                if (status != 3 && status != 5) {
                    return Unit
                }
                // Because only 3 or 5 reach this point, the other names are never picked here.
                val statusName = when (status) {
                    1 -> "NONE"
                    2 -> "SUCCESS"
                    3 -> "UNKNOWN_HOST"
                    4 -> "UNKNOWN_FAILURE"
                    5 -> "URL_THROTTLING_ERROR"
                    6 -> "SESSION_TOKEN_EXPIRED"
                    7 -> "REFRESH_TOKEN_EXPIRED"
                    8 -> "INVALID_UUID"
                    9 -> "INVALID_DATA"
                    10 -> "INVALID_ATTEMPT"
                    else -> "null"
                }
                if (AppticsSettings.isDebugLogEnabled()) {
                    Log.d("Zennonix Debug", "Engagement sync failed for rowId $rowId with status code $statusName", null)
                }
                val engagementTracker = argument as EngagementTracker
                val resetMessage = "Resetting attempt for engagement with rowId $rowId with previous sync timestamp ${engagementTracker.lastSyncTimestamp.get()}"
                if (AppticsSettings.isDebugLogEnabled()) {
                    Log.d("Zennonix Debug", resetMessage, null)
                }
                // The reset runs against the tracker's database only after the transaction call
                // for the 0 update has returned.
                DatabaseAccess.withDatabase(engagementTracker.database, ResetAttemptTask(rowId, engagementTracker, null))
                return Unit
            }
            3 -> {
                val jsonObject = argument as JSONObject
                val crashTracker2 = context as CrashTracker2
                val jsonObject1 = jsonObject.toString()
                val trackingState = crashTracker2.deviceTrackingState
                val sharedPreferences = crashTracker2.preferences
                if (AppticsSettings.isDebugLogEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixCrashTracker - Last crash has been stored.", null)
                }
                // The crash JSON is saved to preferences before the enable checks, so it is kept
                // even when tracking turns out to be off.
                sharedPreferences.edit().putString("lastCrashInfo", jsonObject1).apply()
                // Any one of crash tracking off, version archived or error tracking off marks the
                // crash untracked and returns null without touching the database.
                if (!trackingState.isCrashTrackingEnabled() || AppticsSettings.isVersionArchived() || !AppticsSettings.isErrorTrackingEnabled()) {
                    if (AppticsSettings.isDebugLogEnabled()) {
                        Log.d("Zennonix Debug", "ZennonixCrashTracker - The Crash Tracker has been disabled or app version was archived.", null)
                    }
                    val statusMessage = "ZennonixCrashTracker - Zennonix Crash Tracker: ${trackingState.isCrashTrackingEnabled()}" +
                        ", Version Archived: ${AppticsSettings.isVersionArchived()}" +
                        ", Error Tracking Status: ${AppticsSettings.isErrorTrackingEnabled()}"
                    if (AppticsSettings.isDebugLogEnabled()) {
                        Log.d("Zennonix Debug", statusMessage, null)
                    }
                    sharedPreferences.edit().putBoolean("isLastCrashTracked", false).apply()
                    return null
                }
                sharedPreferences.edit().putBoolean("isLastCrashTracked", true).apply()
                val zennonixModule = crashTracker2.module
                var deviceRowId = zennonixModule.deviceRowId
                // A value of -1 means the module has no cached device row, so the current device
                // is looked up; if none is found, a setup task is run and the lookup is retried.
                if (deviceRowId == -1) {
                    val device = zennonixModule.getCurrentDevice()
                    if (device != null) {
                        deviceRowId = device.rowId
                    } else {
                        val pendingModule = crashTracker2.module
                        // The setup task is awaited before the lookup. If the lookup still finds
                        // no device, the crash is dropped with null.
                        withContext(pendingModule.dispatcher, DeviceSetupTask(pendingModule, null))
                        val registeredDevice = crashTracker2.module.getCurrentDevice() ?: return null
                        deviceRowId = registeredDevice.rowId
                    }
                }
                var userRowId = crashTracker2.userManager.userRowId.get()
                // If the user lookup finds nobody, userRowId stays -1.
                if (userRowId == -1) {
                    val user = crashTracker2.userManager.getCurrentUser()
                    userRowId = if (user != null) user.rowId else -1
                }
                val trackingStatus = crashTracker2.deviceTrackingState.trackingStatus()
                // Tracking status 4 or 6 stores the crash with user row -1 instead of the resolved
                // user, so status 4 with user row 17 gives CrashStats(deviceRowId, -1).
                val crashStats = CrashStats(deviceRowId, if (trackingStatus != 4 && trackingStatus != 6) userRowId else -1)
                val crashJson = jsonObject.toString()
                crashStats.crashJson = crashJson
                crashStats.sessionInfo = AppticsCore.sessionInfo
                if (AppticsSettings.isDebugLogEnabled()) {
                    Log.d("Zennonix Debug", "ZennonixCrashTracker - CrashStats: $crashJson", null)
                }
                val insertedRowId = DatabaseAccess.withDatabase(crashTracker2.database, CrashStatsTask(crashStats, null, 12))
                // A null insert result means the caller receives null; otherwise the returned row
                // id is copied onto the stats before they are returned.
                if (insertedRowId != null) {
                    if (AppticsSettings.isDebugLogEnabled()) {
                        Log.d("Zennonix Debug", "ZennonixCrashTracker - The crash stats have been inserted into the database. Row ID: $insertedRowId", null)
                    }
                    crashStats.rowId = insertedRowId
                    return crashStats
                }
                return null
            }
            4 -> {
                val crashReport = argument as String
                // crashReportMutex keeps this write from overlapping the merge in the default
                // branch, which takes the same lock.
                LogManager.crashReportMutex.withLock {
                    LogFile("LastCrashReport.txt").write(crashReport)
                }
                return Unit
            }
            else -> {
                // The list is built in order: the crash report (only if the previous run crashed),
                // then the secondary log (if enabled), then the current primary log, which is
                // always included.
                val linkedList = ArrayList<LogFile>(3)
                if (PreferenceFlags.getBoolean("PERM_IS_APP_CRASHED_LAST_TIME")) {
                    linkedList.add(LogFile("LastCrashReport.txt"))
                }
                if (LogManager.isSecondaryLogEnabled()) {
                    linkedList.add(LogManager.secondaryLog.currentFile())
                }
                linkedList.add(LogManager.primaryLog.currentFile())
                // Both locks are taken, logs first and then crash report, so the merge cannot run
                // alongside the type 4 write, which holds crashReportMutex.
                val it: File? = LogManager.logsMutex.withLock {
                    LogManager.crashReportMutex.withLock {
                        LogFileMerger.merge(linkedList)
                    }
                }
                // A missing or empty merged file is ignored; a non-empty one is attached to
                // DiagnosticsLogger only when it is under 1,000,000 bytes, so a 1,200,000-byte
                // merge is not attached.
                if (it != null && it.exists() && it.length() > 0L) {
                    if (it.exists() && it.length() < 1000000L) {
                        DiagnosticsLogger.logFile = it
                        if (AppticsSettings.isDebugLogEnabled()) {
                            Log.d("Zennonix Debug", "ZennonixFeedback - Log file has been added.", null)
                        }
                        return Unit
                    }
                    if (AppticsSettings.isDebugLogEnabled()) {
                        Log.d("Zennonix Debug", "ZennonixFeedback - Log limit has been exceeded.", null)
                        return Unit
                    }
                }
                return Unit
            }
        }
    }
}
