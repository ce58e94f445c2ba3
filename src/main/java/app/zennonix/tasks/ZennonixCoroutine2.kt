/*
 * Runs one of fifteen unrelated suspend jobs, picked by taskId in invoke: user sign-out, flow
 * forwarding, thread hand-off, Room transactions, record and engagement pruning, one-time database
 * setup, preference reset, device reads, legacy data migration, foreground info, constraint
 * tracking, result capture, and a full sync pass. The constructors differ only in which of argA,
 * argB and argC they fill, and each branch casts the slots it reads to the type it expects. A
 * caller must therefore pair a taskId with matching arguments, or the branch fails at its cast.
 * The receiver is used as a CoroutineScope or a ZennonixDB in some branches and ignored in others.
 */
package app.zennonix.tasks

import android.os.Build
import android.util.Log
import androidx.room.RoomDatabase
import androidx.room.TransactionElement
import androidx.work.CoroutineWorker
import androidx.work.JobListenableFuture
import androidx.work.impl.constraints.OnConstraintsStateChangedListener
import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.model.WorkSpec
import async.AsyncResult
import com.zoho.zennonix.core.ZennonixDB
import config.RecordOptions
import constraints.CombinedConstraintsFlow
import constraints.ConstraintsCollector
import core.AppticsDBWrapper
import app.config.AppticsResetter
import app.config.AppticsUtils
import core.Migrations
import core.ResetTask
import database.DatabaseCalls
import db.DbSetupTask
import device.DeviceInfo
import device.DeviceManager
import device.DeviceSaveTask
import events.EventFlushTask
import events.EventTracker
import events.EventTrimTask
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.CancellationException
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import legacy.LegacyQuery
import logging.DebugLog
import logs.LogTask
import records.DeleteBeforeTask
import records.RecordCleanupTask
import records.RecordInsertTask
import records.RecordTracker
import records.RecordUploadTask
import runtime.AppContext
import scheduler.SyncOrchestrator
import tasks.ClearTask
import tasks.LimitTask
import text.StringUtil
import util.Helpers
import androidx.room.Room

/**
 * Suspend block shared by several tasks; [taskId] selects which one runs.
 */
class ZennonixCoroutine2 : suspend (Any?) -> Any? {

    /**
     * Values 0 to 13 pick a numbered branch in invoke; any other value runs the full sync pass.
     */
    private val taskId: Int
    /**
     * Untyped argument slots; a constructor leaves null any slot it does not take.
     */
    private val argA: Any?
    private val argB: Any?
    private val argC: Any?

    constructor(argC: Any?, taskId: Int) {
        // Fills only argC, which is all that branches 6, 8, 9, 13 and the else branch read.
        this.taskId = taskId
        this.argA = null
        this.argB = null
        this.argC = argC
    }

    constructor(argB: Any?, argC: Any?, taskId: Int) {
        // Fits branches 1 to 5, 10 and 11, which read argB and argC but never argA.
        this.taskId = taskId
        this.argA = null
        this.argB = argB
        this.argC = argC
    }

    constructor(argA: Any?, argB: Any?, argC: Any?, taskId: Int) {
        // Only branches 0 and 12 read argA, so they need this form.
        this.taskId = taskId
        this.argA = argA
        this.argB = argB
        this.argC = argC
    }

    constructor(resetter: AppticsResetter) {
        // Fixes taskId to 7, so this object always runs the reset branch with the resetter in
        // argA.
        this.taskId = 7
        this.argA = resetter
        this.argB = null
        this.argC = null
    }

    /**
     * Returns Unit for most branches, but the block's result for 3, the database for 6, a
     * DeviceInfo or null for 8, and a Boolean for the sync pass.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (taskId) {

            0 -> {
                val manager = argA as UserManager
                val dbWrapper = manager.dbWrapper
                // Looks the user up with the two strings from argB and argC, using UserQuery mode
                // 2.
                val user = AppticsUtils.runWithDb(
                    dbWrapper,
                    UserQuery(argB as String, argC as String, 2)
                ) as ZennonixUser?
                if (user == null || !user.isCurrent) {
                    // A missing or already non-current user leaves the database untouched and
                    // starts no sync.
                    return Unit
                }
                user.isCurrent = false
                // The in-memory current id is reset to -1 before UserDbUpdate mode 5 stores the
                // cleared flag.
                manager.currentUserId.set(-1)
                AppticsUtils.runWithDb(dbWrapper, UserDbUpdate(user, 5))

                val syncManager = manager.syncManager
                if (syncManager != null) {
                    // The sync is launched in a new scope on the sync manager's dispatcher and is
                    // not awaited, so invoke returns before it finishes.
                    CoroutineScope(syncManager.dispatcher).launch(block = SyncBlock(syncManager, 9))
                }
                Unit
            }

            1 -> {
                val collector = argB as FlowCollector<Any?>
                val channelFlow = argC as ChannelFlow<Any?>
                // produceImpl opens the channel in the caller's scope, and emitAll forwards each
                // element to the collector until that channel closes.
                collector.emitAll(channelFlow.produceImpl(receiver as CoroutineScope))
                Unit
            }

            // Runs on the acquired thread: hands its interceptor back, then holds the thread until the job ends.
            2 -> {
                val scope = receiver as CoroutineScope
                val continuation = argB as CancellableContinuation<ContinuationInterceptor>
                // The `!!` requires an interceptor in the context; resuming before the join lets
                // the waiting caller use that dispatcher while this coroutine stays suspended.
                continuation.resume(scope.coroutineContext[ContinuationInterceptor]!!)
                (argC as Job).join()
                Unit
            }

            3 -> {
                val database = argB as RoomDatabase
                // Without a TransactionElement in the context, the `!!` throws before any counting
                // starts.
                val element = (receiver as CoroutineScope).coroutineContext[TransactionElement.Key]!!
                // The count rises before beginTransaction, and the outer finally lowers it even
                // when beginning the transaction throws, so every increment is matched.
                element.referenceCount.incrementAndGet()
                try {
                    database.beginTransaction()
                    try {
                        val result = (argC as suspend () -> Any?).invoke()
                        // This is reached only when the block returns normally; if the block
                        // throws, endTransaction runs without it and the transaction is rolled
                        // back.
                        database.setTransactionSuccessful()
                        result
                    } finally {
                        database.endTransaction()
                    }
                } finally {
                    // Example: an outer use raises the count to 1 and a nested use to 2; the
                    // nested exit drops it to 1 and the outer exit to 0, which cancels the control
                    // job; a result below 0 means a release without a matching increment.
                    val count = element.referenceCount.decrementAndGet()
                    if (count < 0) {
                        throw IllegalStateException("Transaction was never started or was already released.")
                    }
                    if (count == 0) {
                        element.controlJob.cancel(null)
                    }
                }
            }

            4 -> {
                val db = receiver as ZennonixDB
                val records = argC as List<*>
                // Both paths insert the same list through the same dao; the overwrite option only
                // switches RecordInsertTask between mode 0 and mode 1.
                if ((argB as RecordOptions).overwrite) {
                    val dao = db.A()
                    DatabaseCalls.execute(dao.db, RecordInsertTask(dao, records, 0))
                } else {
                    val dao = db.A()
                    DatabaseCalls.execute(dao.db, RecordInsertTask(dao, records, 1))
                }
                Unit
            }

            5 -> {
                val db = receiver as ZennonixDB
                val dao = db.A()
                // Rows are first deleted by the calendar's millisecond cutoff, then LimitTask
                // applies the tracker's limit to what remains.
                val timeInMillis = (argB as Calendar).timeInMillis
                DatabaseCalls.execute(dao.db, DeleteBeforeTask(dao, timeInMillis, 0))

                val limitDao = db.A()
                val limit = (argC as RecordTracker).limit
                DatabaseCalls.execute(limitDao.db, LimitTask(limit, 1, limitDao))
                Unit
            }

            // Opens the shared database once, guarded by the wrapper's mutex.
            6 -> {
                val wrapper = argC as AppticsDBWrapper
                // Concurrent callers queue on the mutex; the first builds the database, and the
                // others then find the instance set and skip the setup.
                wrapper.mutex.withLock {
                    if (AppticsDBWrapper.instance == null) {
                        // DbSetupTask mode 2 finishes on the IO dispatcher before the builder is
                        // created.
                        withContext(Dispatchers.IO, DbSetupTask(wrapper, 2))
                        val builder = Room.databaseBuilder(
                            AppContext.get(),
                            ZennonixDB::class.java,
                            "zennonix-core.db"
                        )
                        // Room uses these migrations to upgrade an existing file; a version step
                        // with no registered migration cannot be opened.
                        builder.addMigration(Migrations.MIGRATION_1)
                        builder.addMigration(Migrations.MIGRATION_2)
                        builder.addMigration(Migrations.MIGRATION_3)
                        builder.addMigration(Migrations.MIGRATION_4)
                        builder.addMigration(Migrations.MIGRATION_5)
                        builder.addMigration(Migrations.MIGRATION_6)
                        builder.addMigration(Migrations.MIGRATION_7)
                        builder.addMigration(Migrations.MIGRATION_8)
                        builder.addMigration(Migrations.MIGRATION_9)
                        AppticsDBWrapper.instance = builder.build()
                    }
                    // Non-null here, set either by this call or by an earlier one.
                    AppticsDBWrapper.instance!!
                }
            }

            // Clears stored data but keeps the random id and key across the reset.
            7 -> {
                val resetter = argA as AppticsResetter
                val prefs = resetter.preferences
                if (DebugLog.isEnabled()) {
                    Log.d("Zennonix Debug", "ResetZennonix: Call to reset", null)
                }
                // Both values are read before ResetTask runs, so they can be written back even if
                // the reset clears the preferences.
                val randomId = prefs.getString("randomId", null)
                val key = prefs.getString("key", null)
                withContext(Dispatchers.IO, ResetTask(resetter, 1))

                val editor = prefs.edit()
                // A value that was absent before the reset is not created.
                if (randomId != null) {
                    editor.putString("randomId", randomId)
                }
                if (key != null) {
                    editor.putString("key", key)
                }
                // base_dc is always rewritten from the current config, and apply() commits the
                // edit asynchronously.
                editor.putString("base_dc", AppticsUtils.config().baseDc())
                editor.apply()
                if (DebugLog.isEnabled()) {
                    Log.d("Zennonix Debug", "ResetZennonix: Reset done", null)
                }
                Unit
            }

            8 -> {
                val manager = argC as DeviceManager
                manager.mutex.withLock {
                    // The read happens under the device manager's mutex, so it cannot interleave
                    // with other code holding that lock.
                    AppticsUtils.runWithDb(manager.dbWrapper, DeviceQuery(2, 5)) as DeviceInfo?
                }
            }

            // Moves device and user data from the legacy store, then drops the legacy database.
            9 -> {
                val manager = argC as DeviceManager
                val dbWrapper = manager.dbWrapper
                val context = manager.context
                val legacyStore = manager.legacyStore

                // LegacyQuery mode 1 yields a (device id, token) pair or null; when it is null
                // nothing is migrated, but the legacy database is still dropped further down.
                val legacyDevice = withContext(Dispatchers.IO, LegacyQuery(legacyStore, 1)) as Pair<*, *>?
                if (legacyDevice != null) {
                    val deviceId = legacyDevice.first as String
                    val deviceToken = legacyDevice.second as String
                    val deviceModel = AppticsUtils.deviceModel()
                    val deviceName = StringUtil.normalize(AppticsUtils.deviceName(context))
                    val versionCode = context.packageManager
                        .getPackageInfo(context.packageName, 0).versionCode.toString()
                    val appName = AppticsUtils.appName(context)
                    val appPackage = AppticsUtils.appPackage(context)
                    val timeZone = TimeZone.getDefault().id
                    val networkType = AppticsUtils.networkType(context)
                    val osVersion = AppticsUtils.osVersion()
                    val screenHeight = context.resources.displayMetrics.heightPixels.toString()
                    val screenWidth = context.resources.displayMetrics.widthPixels.toString()
                    val appVersion = AppticsUtils.appVersion(context)
                    val projectId = AppticsUtils.config().projectId()
                    val appId = AppticsUtils.config().appId()
                    val appVersionId = AppticsUtils.config().appVersionId()
                    val platformId = AppticsUtils.config().platformId()
                    val releaseVersionId = AppticsUtils.config().releaseVersionId()
                    val frameworkId = AppticsUtils.config().frameworkId()
                    val locale = AppticsUtils.locale(context)
                    val sdkVersion = Build.VERSION.SDK_INT.toString()

                    // Arguments are positional: screenWidth comes before screenHeight, and
                    // sdkVersion follows osVersion.
                    val deviceInfo = DeviceInfo(
                        deviceId, deviceModel, deviceName, appName, versionCode, appPackage,
                        timeZone, networkType, osVersion, sdkVersion, screenWidth, screenHeight,
                        appVersion, projectId, frameworkId, locale, appId, appVersionId,
                        platformId, releaseVersionId
                    )
                    // The migrated record keeps the legacy token and has all four flags set to
                    // true.
                    deviceInfo.token = deviceToken
                    deviceInfo.isActive = true
                    deviceInfo.isRegistered = true
                    deviceInfo.isSynced = true

                    // The token is saved to the token store before DeviceSaveTask mode 1 stores
                    // the record.
                    Helpers.saveToken(manager.tokenStore, deviceToken, "", 0L)
                    AppticsUtils.runWithDb(dbWrapper, DeviceSaveTask(deviceInfo, 1))

                    // Mode 2 yields (userId, userToken, a number) or null; the number goes to
                    // settings.update even when the id or token is null.
                    val legacyUser = withContext(Dispatchers.IO, LegacyQuery(legacyStore, 2)) as Triple<*, *, *>?
                    if (legacyUser != null) {
                        val userToken = legacyUser.second
                        manager.settings.update((legacyUser.third as Number).toInt())
                        val userId = legacyUser.first
                        // A user is created only when both the id and the token are present.
                        if (userId != null && userToken != null) {
                            val user = ZennonixUser(userId as String, AppticsUtils.appVersion(context), true)
                            user.tag = ""
                            val token = userToken as String
                            user.token = token
                            user.isVerified = true
                            val tokenStore = manager.tokenStore
                            // The user token and device token are stored on IO before UserDbUpdate
                            // mode 7 writes the user.
                            withContext(Dispatchers.IO, TokenSaveTask(tokenStore, token, "", deviceToken))
                            AppticsUtils.runWithDb(dbWrapper, UserDbUpdate(user, 7))
                        }
                    }
                }

                // The legacy database is dropped with mode 0 only when its reference is set.
                if (legacyStore.database.get() != null) {
                    withContext(Dispatchers.IO, LegacyQuery(legacyStore, 0))
                }
                Unit
            }

            10 -> {
                val db = receiver as ZennonixDB
                val dao = db.engagementDao()
                val timeInMillis = (argB as Calendar).timeInMillis
                // This mirrors branch 5 on the engagement dao: an age cutoff with mode 1, a trim
                // to the tracker's limit, and then ClearTask mode 4.
                DatabaseCalls.execute(dao.db, DeleteBeforeTask(dao, timeInMillis, 1))

                val trimDao = db.engagementDao()
                val limit = (argC as EventTracker).limit
                DatabaseCalls.execute(trimDao.db, EventTrimTask(trimDao, limit, 2))

                val clearDao = db.engagementDao()
                DatabaseCalls.execute(clearDao.db, ClearTask(4, clearDao))
                Unit
            }

            11 -> {
                val future = argB as JobListenableFuture<Any?>
                // This suspends until the worker's foreground info is ready; if it throws, the
                // future is not set.
                future.underlying.set((argC as CoroutineWorker).getForegroundInfo())
                Unit
            }

            // Tracks every controller that applies to the spec and reports combined changes to the listener.
            12 -> {
                val spec = argB as WorkSpec
                val tracker = argA as WorkConstraintsTracker
                // Only controllers whose hasConstraint returns true for this spec contribute a
                // flow.
                val flows = tracker.controllers
                    .filter { it.hasConstraint(spec) }
                    .map { callbackFlow(FlowBlock(it, 15)) }
                val combined = CombinedConstraintsFlow(0, flows.toList().toTypedArray())
                // distinctUntilChanged drops repeated states, so the listener sees only changes,
                // and collect does not return while the combined flow stays open.
                combined.distinctUntilChanged().collect(ConstraintsCollector(argC as OnConstraintsStateChangedListener, spec))
                Unit
            }

            13 -> {
                val result = argC as AsyncResult
                val scope = receiver as CoroutineScope
                try {
                    // A success stores the value, and any exception is stored as the error; only a
                    // CancellationException is rethrown, so cancellation still propagates while
                    // other failures end quietly with Unit.
                    result.value = result.block.invoke(scope)
                } catch (e: Exception) {
                    result.error = e
                    if (e is CancellationException) {
                        throw e
                    }
                }
                Unit
            }

            // Full sync pass; true only when neither events nor logs report pending work afterwards.
            else -> {
                val orchestrator = argC as SyncOrchestrator
                val recordTracker = orchestrator.recordTracker
                val logTracker = orchestrator.logTracker
                val eventRecorder = orchestrator.eventRecorder

                // Without a network the pass returns false at once and nothing is synced.
                if (!AppticsUtils.isNetworkAvailable(AppContext.get())) {
                    return false
                }
                orchestrator.syncManager.sync(false)

                val eventTracker = eventRecorder as EventTracker
                // Each step runs in order on its own tracker's dispatcher, and LogTask mode 0
                // finishes before mode 1 starts.
                withContext(eventTracker.dispatcher, EventFlushTask(eventTracker, false))
                withContext(logTracker.dispatcher, LogTask(logTracker, 0))
                withContext(logTracker.dispatcher, LogTask(logTracker, 1))
                orchestrator.feedbackTracker.sync()

                val pending = recordTracker.pendingRecord()
                if (pending != null) {
                    // The pending record upload runs in its own IO scope and is not awaited, so
                    // the cleanup below may run while it is still in progress.
                    CoroutineScope(Dispatchers.IO).launch(block = RecordUploadTask(recordTracker, pending, 1))
                }
                withContext(recordTracker.dispatcher, RecordCleanupTask(recordTracker))
                orchestrator.deviceRegistrar.register()

                // Example: pending events return false without checking logs; the pass returns
                // true only when there are no pending events and no pending logs.
                if ((eventRecorder as EventTracker).hasPendingEvents()) {
                    return false
                }
                !logTracker.hasPendingLogs()
            }
        }
    }
}
