/*
 * Runs one of ten background jobs, picked by an integer kind. Each job reads its inputs from the
 * same four untyped slots (source, owner, input, payload), and the secondary constructors fill
 * those slots in fixed positions. Kinds 0, 1 and 6 match a stored row against fresh data and save
 * it. Kinds 2 and 7 build or interpret a network response, kinds 3, 4 and 5 update crash and ANR
 * rows, kind 8 waits for one location fix, and any other kind uploads remote logs. The instance is
 * a one-argument suspend function that callers hand to withDatabase, withContext or launch; only
 * kinds 3, 4 and 5 read that argument, as the database.
 */
package app.zennonix.tasks

import android.location.Location
import android.location.LocationManager
import android.os.WorkSource
import android.util.Log
import com.google.android.gms.location.LocationRequest
import com.zoho.zennonix.core.ZennonixDB
import java.io.Serializable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import app.zennonix.auth.LocationTimeoutTask
import app.zennonix.auth.TokenManager
import app.zennonix.auth.UserAccount
import app.zennonix.auth.UserAccountRepository
import app.zennonix.auth.UserAccountSaveTask
import app.config.AppticsUtils
import app.zennonix.common.CredentialResetTask
import app.zennonix.crash.AnrAttemptsResetQuery
import app.zennonix.crash.AnrRowsTask
import app.zennonix.crash.AnrTracker
import app.zennonix.crash.CrashAttemptsResetQuery
import app.analytics.engagement.CrashTracker
import app.zennonix.db.RoomQueries
import app.zennonix.debug.DebugMode
import app.zennonix.device.DeviceInfo
import app.zennonix.device.DeviceManager
import app.zennonix.prefs.PreferenceStore
import app.zennonix.util.ThrowableUtils
import app.location.LocationCancelHandler
import app.location.LocationUpdateCallback
import app.location.client.LocationClient
import app.location.tasks.LocationRequestTask
import app.location.util.PriorityValidator
import app.logging.KioskLog
import app.network.call.RequestExecutor
import app.network.request.ApiResponse
import app.network.request.RequestFactory
import zennonix.logs.RemoteLogger
import zennonix.logs.upload.LogSendTask
import com.zoho.people.kiosk.PeopleKioskApplication

/**
 * Suspend body shared by several background jobs; [kind] selects which one runs
 * and decides what the captured values hold.
 */
@Suppress("UNCHECKED_CAST")
class ZennonixSyncTask private constructor(
    val kind: Int,
    val source: Any?,
    val owner: Any?,
    val input: Any?,
    val payload: Any?
) : suspend (Any?) -> Any? {

    /**
     * Kind 8 puts the client in source and the shared array of collected fixes in owner. The
     * request job holder goes in input and the timeout job holder in payload, and the branch
     * cancels both once a fresh fix arrives.
     */
    constructor(
        client: LocationClient,
        locations: Ref.ObjectRef<Array<Any?>>,
        requestJob: Ref.ObjectRef<Job?>,
        timeoutJob: Ref.ObjectRef<Job?>
    ) : this(8, client, locations, requestJob, timeoutJob)

    /**
     * Generic form where the caller picks the kind. The serializable value lands in input, so it
     * means a key for kind 0 and a version text for the log branch.
     */
    constructor(owner: Any?, serializable: Serializable?, payload: Any?, kind: Int) :
        this(kind, null, owner, serializable, payload)

    /**
     * Puts the row list in input and the tracker in payload and leaves owner null. This fits kinds
     * 3 and 5, which never read owner.
     */
    constructor(list: ArrayList<*>, payload: Any?, kind: Int) :
        this(kind, null, null, list, payload)

    /**
     * Kind 1 keeps the manager in payload, the only slot that branch reads.
     */
    constructor(manager: DeviceManager) : this(1, null, null, null, manager)

    /**
     * Kind 2 keeps the manager in owner, the bearer token in input and the device info in payload.
     */
    constructor(manager: DeviceManager, deviceInfo: DeviceInfo, token: String) :
        this(2, null, manager, token, deviceInfo)

    /**
     * Kind 6 maps the repository to source, the account key to owner, the linked id to input and
     * the token to payload.
     */
    constructor(repository: UserAccountRepository, linkedId: String, token: String, accountKey: String) :
        this(6, repository, accountKey, linkedId, token)

    /**
     * Kind 7 keeps the finished response in source and the account in payload.
     */
    constructor(response: ApiResponse, tokenManager: TokenManager, account: UserAccount) :
        this(7, response, tokenManager, null, account)

    /**
     * The result depends on the kind. Kind 2 returns the response, kinds 3 and 5 return the DAO,
     * and kind 7 returns the token or null. The log branch returns the upload call's result or a
     * fallback response. Every other kind returns Unit.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (kind) {
            0 -> {
                val value = payload as String
                val key = input as String
                val tracker = owner as EntryTracker
                val counter = tracker.counter
                val database = tracker.database
                // The lookup has three outcomes. With no row, a new active entry is inserted. An
                // active row is rewritten, and an inactive row is reactivated.
                val entry = AppticsUtils.withDatabase(database, EntryQuery(key, value, null, 0)) as TrackedEntry?
                if (entry == null) {
                    val newEntry = TrackedEntry(key, AppticsUtils.getAppVersion(tracker.context), true)
                    newEntry.value = value
                    // A null row id from the insert ends the job before the counter changes or any
                    // sync starts.
                    val rowId = AppticsUtils.withDatabase(database, EntryWriteTask(newEntry, null, 3)) as Long?
                        ?: return Unit
                    // The counter holds the id of the entry that was last inserted or reactivated.
                    counter.set(rowId.toInt())
                    withContext(Dispatchers.IO, EntrySyncTask(tracker, rowId.toInt(), true, null))
                    return Unit
                }
                // An already active entry is saved in mode 2 and synced with the flag false, and
                // the counter keeps its value.
                if (entry.isActive) {
                    AppticsUtils.withDatabase(database, EntryWriteTask(entry, null, 2))
                    withContext(Dispatchers.IO, EntrySyncTask(tracker, entry.id, false, null))
                    return Unit
                }
                // Reactivation flips the flag before the mode 1 save, so the stored row comes back
                // active.
                entry.isActive = true
                AppticsUtils.withDatabase(database, EntryWriteTask(entry, null, 1))
                counter.set(entry.id)
                withContext(Dispatchers.IO, EntrySyncTask(tracker, entry.id, true, null))
                Unit
            }

            1 -> {
                val manager = payload as DeviceManager
                // The mutex keeps concurrent runs from interleaving the migration check, the
                // comparison and the save, so two callers cannot both write a new device row.
                manager.mutex.withLock {
                    // The migration flag is committed only after the migration task returns. If
                    // the job fails before that, the migration runs again on the next call.
                    if (!manager.preferences.getBoolean("isMigratedFromOldSDK", false)) {
                        withContext(Dispatchers.IO, DeviceManagerTask(manager, null, 9))
                        manager.preferences.edit().putBoolean("isMigratedFromOldSDK", true).commit()
                    }
                    val deviceInfo = DeviceManager.buildDeviceInfo(manager, manager.context)
                    val storedInfo =
                        AppticsUtils.withDatabase(manager.database, DeviceInfoQuery(2, null, 6)) as DeviceInfo?
                    if (storedInfo == deviceInfo) {
                        manager.deviceRowId = storedInfo!!.rowId
                    } else {
                        deviceInfo.needsSync = true
                        deviceInfo.isChanged = true
                        // A change in version name or code clears the archived flag, while other
                        // field changes leave it alone.
                        if (storedInfo != null && (storedInfo.appVersionName != deviceInfo.appVersionName ||
                                storedInfo.appVersionCode != deviceInfo.appVersionCode)
                        ) {
                            PreferenceStore.getPreferences().edit().putBoolean("is_version_archived", false).apply()
                        }
                        // The stored installation id and device key are carried over so the
                        // changed record keeps them. Without a stored row, both are empty strings.
                        deviceInfo.installationId = storedInfo?.installationId ?: ""
                        deviceInfo.deviceKey = storedInfo?.deviceKey ?: ""
                        // The save runs on the manager's dispatcher. A null id leaves deviceRowId
                        // at its previous value.
                        val rowId = withContext(
                            manager.dispatcher,
                            DeviceInfoSaveTask(manager, deviceInfo, null, 8)
                        ) as Long?
                        if (rowId != null) {
                            manager.deviceRowId = rowId.toInt()
                        }
                    }
                }
                Unit
            }

            2 -> {
                val manager = owner as DeviceManager
                val deviceInfo = payload as DeviceInfo
                val token = input as String
                // Any exception while building or executing the request is caught. A failed
                // response with error code 4 then takes its place, so callers always get an
                // ApiResponse.
                val response = runCatching {
                    val context = manager.context
                    val body = deviceInfo.getDeviceRegistrationBodyJson().toString()
                    val encodedBody = AppticsUtils.encodeBody(context, body)
                    val client = manager.apiService
                    val authorization = "Bearer " + token
                    val appKey = deviceInfo.appKey
                    val releaseId = deviceInfo.appReleaseId
                    val deviceKey = deviceInfo.deviceKey
                    val osVersion = AppticsUtils.getOsVersion()
                    val deviceModel = AppticsUtils.getDeviceModel()
                    val appVersion = AppticsUtils.getAppVersion(context)
                    val request = RequestFactory.deviceRegistration(
                        authorization, appKey, releaseId, deviceKey, encodedBody,
                        osVersion, deviceModel, AppticsUtils.getNetworkType(context), appVersion
                    )
                    RequestExecutor.execute(client, request) as ApiResponse
                }.getOrNull()
                response ?: ApiResponse(null).apply {
                    isSuccess = false
                    errorCode = 4
                }
            }

            3 -> {
                // The receiver is the database that withDatabase passes in. The DAO is returned,
                // so the caller gets it back as the job's result.
                val dao = (receiver as ZennonixDB).s()
                val rows = input as ArrayList<*>
                // The timestamp is read once, so every row in the list is reset with the same
                // value.
                val timestamp = (payload as AnrTracker).syncTimestamp.get()
                RoomQueries.execute(dao.roomDatabase, AnrAttemptsResetQuery(dao, rows, timestamp, 0))
                val message = "ZennonixCrashTracker - Reset attempts for rows: $rows"
                if (DebugMode.isEnabled()) {
                    Log.d("Zennonix Debug", message, null)
                }
                dao
            }

            4 -> {
                val response = owner as ApiResponse
                val rows = input as ArrayList<*>
                val db = receiver as ZennonixDB
                // On success the sent rows go through mode 1, which the log reports as clearing
                // them. Any failure runs mode 0 instead.
                if (response.isSuccess) {
                    val dao = db.s()
                    RoomQueries.execute(dao.roomDatabase, AnrRowsTask(dao, rows, 1))
                    if (DebugMode.isEnabled()) {
                        Log.d("Zennonix Debug", "ZennonixCrashTracker - Sent ANRs have been cleared.", null)
                    }
                    return Unit
                }
                val dao = db.s()
                RoomQueries.execute(dao.roomDatabase, AnrRowsTask(dao, rows, 0))
                // Only error code 3 also starts a kind 3 job, which resets attempts for the same
                // rows with the tracker's sync timestamp.
                if (response.errorCode == 3) {
                    val tracker = payload as AnrTracker
                    AppticsUtils.withDatabase(tracker.database, ZennonixSyncTask(rows, tracker, 3))
                }
                val message = "ZennonixCrashTracker - Sync failed counter called. Crash process rows: $rows"
                if (DebugMode.isEnabled()) {
                    Log.d("Zennonix Debug", message, null)
                }
                Unit
            }

            5 -> {
                // Mirrors kind 3, but uses the crash stats DAO and the crash tracker's timestamp.
                val dao = (receiver as ZennonixDB).crashStatsDao()
                val rows = input as ArrayList<*>
                val timestamp = (payload as CrashTracker).syncTimestamp.get()
                RoomQueries.execute(dao.roomDatabase, CrashAttemptsResetQuery(dao, rows, timestamp, 0))
                val message = "ZennonixCrashTracker - Reset attempts for rows: $rows"
                if (DebugMode.isEnabled()) {
                    Log.d("Zennonix Debug", message, null)
                }
                dao
            }

            6 -> {
                val database = (source as UserAccountRepository).database
                val account = AppticsUtils.withDatabase(
                    database,
                    UserAccountQuery(owner as String, null, 5)
                ) as UserAccount?
                if (account == null || account.isAnonymous) {
                    return Unit
                }
                // The linked id is added and the token replaced in memory, and the later mode 1
                // save persists both.
                account.linkedIds.add(input as String)
                account.token = payload as String
                AppticsUtils.withDatabase(database, UserAccountSaveTask(account, null, 1))
                Unit
            }

            7 -> {
                val tokenManager = owner as TokenManager
                val account = payload as UserAccount
                val response = source as ApiResponse
                val data = response.data
                if (response.isSuccess) {
                    // Anonymous accounts read their token from anon_token, all others from token.
                    val token = if (account.isAnonymous) {
                        data.optString("anon_token")
                    } else {
                        data.optString("token")
                    }
                    // optString gives an empty string when the key is absent. An empty token is
                    // therefore returned without touching the account.
                    if (token.length <= 0) {
                        return token
                    }
                    // The fetch time is stamped before saving, so the stored token carries the
                    // moment it was received.
                    account.tokenTime = System.currentTimeMillis()
                    account.token = token
                    AppticsUtils.withDatabase(tokenManager.database, UserAccountSaveTask(account, null, 4))
                    return token
                }
                val errorCode = response.errorCode
                // Failures with codes other than 9 and 10 just return null. Those two codes also
                // clear the credential store on IO before returning null.
                if (errorCode != 9 && errorCode != 10) {
                    return null
                }
                withContext(Dispatchers.IO, CredentialResetTask(tokenManager.credentialStore, null, 0))
                null
            }

            8 -> {
                val client = source as LocationClient
                // The coroutine suspends until the update callback, the cancel handler or the
                // timeout task resumes it. All three share the finished flag, the resumed flag,
                // the last location and the callback reference.
                val location = suspendCancellableCoroutine<Location?> { continuation ->
                    val resumed = Ref.BooleanRef()
                    val lastLocation = Ref.ObjectRef<Any?>()
                    val callbackRef = Ref.ObjectRef<Any?>()
                    val finished = AtomicBoolean(false)
                    val timeoutJob = Ref.ObjectRef<Any?>()
                    val locationManager =
                        PeopleKioskApplication.instance.getSystemService("location") as LocationManager?
                    val hasGps = if (locationManager == null) {
                        false
                    } else {
                        locationManager.allProviders.contains("gps")
                    }
                    // The priority depends only on whether a gps provider is listed, and the
                    // validator checks it before the request is built.
                    val priority = if (hasGps) 100 else 102
                    PriorityValidator.validate(priority)
                    val request = LocationRequest(
                        priority, 100L, Math.min(100L, 100L),
                        Math.max(0L, 100L), Long.MAX_VALUE, Long.MAX_VALUE, 10, 0.4f, true, 100L, 0, 0,
                        null, false, WorkSource(null as WorkSource?), null
                    )
                    callbackRef.element = LocationUpdateCallback(
                        client, finished, resumed, lastLocation, callbackRef, timeoutJob, continuation
                    )
                    // The request starts on the main thread. The callback sits in a shared
                    // reference so that cancellation and the timeout can both reach the same
                    // instance.
                    GlobalScope.launch(Dispatchers.Main, block = LocationRequestTask(client, request, callbackRef, null, 4))
                    // The cancel handler is registered before the timeout job starts, so
                    // cancelling at any point can clean up the callback and the flags.
                    continuation.invokeOnCancellation(
                        LocationCancelHandler(resumed, client, callbackRef, timeoutJob, finished)
                    )
                    // The timeout job is stored in its reference so the callback and the cancel
                    // handler can stop it.
                    timeoutJob.element = GlobalScope.launch(
                        Dispatchers.Default,
                        block = LocationTimeoutTask(
                            client, finished, timeoutJob, continuation, lastLocation, resumed, callbackRef, null, 2
                        )
                    )
                }
                val locations = owner as Ref.ObjectRef<Array<Any?>>
                // Every result, including null, is appended to the shared array, so the array's
                // length counts the attempts.
                locations.element = locations.element + location
                var isFresh = false
                // A fix counts as fresh only with accuracy at most 100 and an age of at most 10
                // whole minutes. A fix 10 minutes 50 seconds old truncates to 10 and passes. One
                // 12 minutes old is still stored but cancels nothing.
                if (location != null && location.accuracy <= 100) {
                    val toMinutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - location.time)
                    val message = "difference: $toMinutes, acceptableMinutesDifference: 10"
                    KioskLog.debug("Location", message)
                    if (toMinutes <= 10) {
                        isFresh = true
                    }
                }
                // An accurate, recent fix ends the pending request and timeout jobs.
                if (isFresh) {
                    ((input as Ref.ObjectRef<*>).element as Job?)?.cancel(null)
                    ((payload as Ref.ObjectRef<*>).element as Job?)?.cancel(null)
                }
                location?.accuracy
                Unit
            }

            else -> {
                val logger = owner as RemoteLogger
                val versionText = input as String
                // Accepts "first-second-rest" or "first-rest"; anything else is rejected.
                val parsed = runCatching {
                    val parts = versionText.split("-")
                    when (parts.size) {
                        2 -> Pair(parts[0].toInt(), -1)
                        3 -> Pair(parts[0].toInt(), parts[1].toInt())
                        else -> null
                    }
                }
                val parseError = parsed.exceptionOrNull()
                if (parseError != null) {
                    if (DebugMode.isEnabled()) {
                        Log.e("Zennonix Debug", "ZennonixRemoteLogger", parseError)
                    }
                }
                val versions = parsed.getOrNull()
                // A null pair comes from either a wrong part count or a parse failure. Both lead
                // to the same fallback response.
                if (versions != null) {
                    val logs = payload as String
                    val body = runCatching {
                        val json = JSONObject()
                        // The payload is treated as JSON array text without its closing bracket,
                        // so one is appended before parsing.
                        json.put("logs", JSONArray(logs + "]"))
                        json
                    }
                    val bodyError = body.exceptionOrNull()
                    if (bodyError != null) {
                        val message = "ZennonixRemoteLogger:\n" + ThrowableUtils.stackTraceText(bodyError)
                        if (DebugMode.isEnabled()) {
                            Log.e("Zennonix Debug", message, null)
                        }
                    }
                    // The two parsed numbers and a send task holding the built body go to the
                    // upload service, and the upload's result becomes the job's result.
                    if (body.exceptionOrNull() == null) {
                        logger.uploadService.upload(
                            versions.first,
                            versions.second,
                            LogSendTask(body.getOrThrow(), logger, null, 1)
                        )
                    } else {
                        // If the logs do not form a valid JSON array, the job skips the upload and
                        // returns a response marked successful with error code 2.
                        ApiResponse(null).apply {
                            isSuccess = true
                            errorCode = 2
                        }
                    }
                } else {
                    ApiResponse(null).apply {
                        isSuccess = true
                        errorCode = 2
                    }
                }
            }
        }
    }
}
