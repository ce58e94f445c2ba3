/*
 * Queues fatal crashes and non-fatal errors as database rows and uploads them in size-capped
 * batches, one batch per application id. getSyncState and trackNonFatal insert the rows.
 * syncFatalCrashes and syncNonFatalCrashes read the rows back entry by entry, reshape them with
 * normalizeCrashArray, send each batch on the IO dispatcher and then settle the rows in a
 * transaction. Both sync paths share two preference keys, the last sync time and a blocked flag,
 * so a sync of either kind throttles the other. markFatalRowsSynced and markNonFatalRowsSynced
 * raise retry counts and keep the previous attempt time, which markRowsAsSynced puts back when the
 * server throttles a batch.
 */
package app.analytics.engagement

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.config.AppticsDatabase
import app.config.AppticsUtils
import app.config.runTransaction
import app.config.withDatabase
import device.AppConfig
import device.AppticsDeviceTrackingState
import device.DeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import config.ConfigFlags
import app.network.request.ZennonixClient
import org.json.JSONArray
import org.json.JSONObject
import app.zennonix.tasks.AnalyticsStore
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs

class CrashTracker2(
    val context: Context,
    val zennonixDB: AppticsDatabase,
    val zennonixAuthProtocol: ZennonixClient,
    val zennonixDeviceManager: DeviceManager,
    val zennonixUserManager: AnalyticsStore,
    val zennonixDeviceTrackingState: AppticsDeviceTrackingState,
    val preferences: SharedPreferences
) {
    /**
     * Network requests of both sync paths run on this dispatcher.
     */
    val workerDispatcher = Dispatchers.IO
   val fatalMutex = Mutex()
    /**
     * The cap is counted in characters of the serialized JSON array, not in bytes.
     */
    val maxSizeToSend: Int = 500000
    val maxRetries = 3
    val maxNonFatalSync = 3
    /**
     * Holds the previous lastAttemptTimestamp of the first row in the latest fatal batch that
     * markFatalRowsSynced handled. markRowsAsSynced reads it back later.
     */
    val lastFatalRowId = AtomicLong(0)
    /**
     * Does the same as lastFatalRowId, but for the latest non-fatal batch.
     */
    val lastSyncedNonFatalRowId = AtomicLong(0)
    val nonFatalMutex = Mutex()
    val syncMutex = Mutex()
    /**
     * Type 1 selects fatal rows and type 2 selects non-fatal rows; any other type returns null.
     * When no row matches the ids, the result is still a RetryInfo, but all three of its values
     * are null.
     */
    suspend fun loadRowStats(type: Int, rowId: ArrayList<Int>): RetryInfo? {
        return when (type) {
            1 -> {
                val row = markFatalRowsSynced(rowId)
                return RetryInfo(row?.retryCount, row?.firstAttemptTimestamp, row?.lastAttemptTimestamp)
            }

            2 -> {
                val row = markNonFatalRowsSynced(rowId)
                return RetryInfo(row?.retryCount, row?.firstAttemptTimestamp, row?.lastAttemptTimestamp)
            }

            else -> null
        }
    }

    /**
     * The rows are queried before the throttle checks run, so a throttled call still costs one
     * database read.
     */
    suspend fun syncFatalCrashes() {
        val entries = zennonixDB.withDatabase { getUniqueApplicationIdsInCrashDetails() }
        // The gap since the last sync, in milliseconds. When no sync has been stored, the gap is
        // the full current time, which passes both checks. For example, a sync 10 s ago gives
        // 10000 and the call is skipped.
        val timeDelta = abs(preferences.getLong(KEY_LAST_SYNCED_TIME, 0L) - System.currentTimeMillis())
        // A gap of exactly 0 falls outside 1..15000, so a second call within the same millisecond
        // is not stopped here.
        if (timeDelta in 1L..15000L) {
            if (ConfigFlags.isDebugLogging()) {
                Log.d("Zennonix Debug", "Crashes cannot be flushed within 15seconds interval.", null)
            }
            return
        }
        // The block from a throttled response lasts only while the gap stays under a minute.
        // Blocked at 30 s means skip; blocked at 70 s means the sync goes ahead.
        if (preferences.getBoolean(KEY_IS_CRASH_BLOCKED, false) && timeDelta < 60000L) {
            if (ConfigFlags.isDebugLogging()) {
                Log.d("Zennonix Debug", "Crashes cannot be synced at this moment, Throttling Error", null)
            }
            return
        }
        if (!entries.isNullOrEmpty()) {
            // The cutoff is seven days back from now. It is passed to maintenance with type 1, the
            // fatal rows.
            val thresholdCalendar = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_MONTH, -DELETION_THRESHOLD_DAYS)
            }
            zennonixDB.withDatabase {
                performMaintenance(thresholdCalendar, 1)
            }
        }
        // When the id list is null, the method returns here; an empty list runs no loop.
        for (entry in entries ?: return) {
            val crashStatsArray = JSONArray()
            val crashRowIds = ArrayList<Int>()
            // The size of the array serialized so far. The check below adds the next entry's raw
            // length before that entry is put in.
            var totalBodySize = 0
            var currentStats = zennonixDB.withDatabase { getLatestEntry(entry, 1) }
            while (currentStats != null && totalBodySize < maxSizeToSend) {
                // Example: with 499000 characters gathered and a next entry of 2000, the total is
                // 501000, which is over 500000. The entry waits for a later sync. An entry longer
                // than the cap on its own leaves the batch empty.
                if (totalBodySize + currentStats.json.length > maxSizeToSend) {
                    if (ConfigFlags.isDebugLogging()) {
                        Log.d("Zennonix Debug", "ZennonixCrashTracker - The crash body length has exceeded ${totalBodySize + currentStats.json.length}.", null)
                    }
                    break
                }
                val jsonObject = JSONObject(currentStats.json)
                crashRowIds.add(currentStats.rowId)
                crashStatsArray.put(jsonObject)
                // The size is measured again from the whole array, so brackets and commas count
                // toward the cap.
                totalBodySize = crashStatsArray.toString().length
                currentStats = zennonixDB.withDatabase { getEntryAfter(currentStats, entry, 1) }
            }
            if (crashStatsArray.length() > 0) {
                // The request gets type 1, the batch's row ids and the reshaped array.
                val response = withContext(workerDispatcher, MakeRequestCoroutine(false, this, entry.first, entry.second, 1, crashRowIds, normalizeCrashArray(crashStatsArray)))
                // Every response code except 3 stamps the shared sync time and starts the
                // 15-second gap.
                if (response.errorCode != 3) {
                    preferences.edit().putLong(KEY_LAST_SYNCED_TIME, System.currentTimeMillis()).apply()
                }
                // Response code 5 means the server is throttling; further syncs stay blocked for a minute
                if (response.errorCode == 5) {
                    preferences.edit().putBoolean(KEY_IS_CRASH_BLOCKED, true).apply()
                    // The attempt of this batch is taken back, and the method returns without
                    // handling any remaining application ids.
                    zennonixDB.withDatabase { markRowsAsSynced(crashRowIds, SyncTypeEnum.CRASH_DETAILS) }
                    return
                } else {
                    preferences.edit().putBoolean(KEY_IS_CRASH_BLOCKED, false).apply()
                    // The last argument is 0 here for fatal rows, while the request above used
                    // type 1.
                    zennonixDB.runTransaction(CrashRowsSyncLambda(response, crashRowIds, this, 0))
                }
            } else {
                if (ConfigFlags.isDebugLogging()) {
                    Log.d("Zennonix Debug", "ZennonixCrashTracker - Crash Stats Array is Empty.", null)
                }
            }
        }
    }

    suspend fun syncNonFatalCrashes() {
        // The same two throttle checks as the fatal sync, with the same shared keys, but with no
        // debug logging.
        val timeDelta = abs(preferences.getLong(KEY_LAST_SYNCED_TIME, 0L) - System.currentTimeMillis())
        if ((timeDelta in 1L..15000L) || (preferences.getBoolean(KEY_IS_CRASH_BLOCKED, false) && timeDelta < 60000L)) {
            return
        }
        val applicationIds = zennonixDB.withDatabase { getUniqueApplicationIdsInNonFatalDetails() }
        if (applicationIds?.isNotEmpty() == true) {
            val thresholdCalendar = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_MONTH, -DELETION_THRESHOLD_DAYS)
            }
            // Maintenance runs with type 2, the non-fatal rows, using the same seven-day cutoff.
            zennonixDB.withDatabase { performMaintenance(thresholdCalendar, 2) }
        }
        applicationIds?.forEach { entry ->
            val crashStatsArray = JSONArray()
            val crashRowIds = ArrayList<Int>()
            var totalBodySize = 0
            var currentStats = zennonixDB.withDatabase { getLatestNonFatal(entry) }
            while (currentStats != null && totalBodySize < maxSizeToSend) {
                if (totalBodySize + currentStats.json.length > maxSizeToSend) {
                    if (ConfigFlags.isDebugLogging()) {
                        Log.d("Zennonix Debug", "ZennonixCrashTracker - The crash body length has exceeded ${totalBodySize + currentStats.json.length}.", null)
                    }
                    break
                }
                val jsonObject = JSONObject(currentStats.json)
                crashRowIds.add(currentStats.rowId)
                crashStatsArray.put(jsonObject)
                totalBodySize = crashStatsArray.toString().length
                currentStats = zennonixDB.withDatabase { getNextNonFatal(currentStats, entry) }
            }
            if (crashStatsArray.length() > 0) {
                // The request gets type 2; the settling transaction below gets 1.
                val response = withContext(workerDispatcher, MakeRequestCoroutine(false, this, entry.first, entry.second, 2, crashRowIds, normalizeCrashArray(crashStatsArray)))
                if (response.errorCode != 3) {
                    preferences.edit().putLong(KEY_LAST_SYNCED_TIME, System.currentTimeMillis()).apply()
                }
                // A throttled response blocks both sync kinds. It takes back this batch's attempt
                // and stops the loop over the application ids.
                if (response.errorCode == 5) {
                    preferences.edit().putBoolean(KEY_IS_CRASH_BLOCKED, true).apply()
                    zennonixDB.withDatabase { markRowsAsSynced(crashRowIds, SyncTypeEnum.NON_FATAL_DETAILS) }
                    return
                } else {
                    preferences.edit().putBoolean(KEY_IS_CRASH_BLOCKED, false).apply()
                    zennonixDB.runTransaction(CrashRowsSyncLambda(response, crashRowIds, this, 1))
                }
            } else {
                if (ConfigFlags.isDebugLogging()) {
                    Log.d("Zennonix Debug", "ZennonixCrashTracker - Non fatal Stats Array is Empty.", null)
                }
            }
        }
    }

    /**
     * A null count is treated the same as zero.
     */
    suspend fun hasPendingCrashes(): Boolean {
        val count = zennonixDB.withDatabase { getCrashCount() }
        if (count != null && count > 0) return true
        return false
    }

    suspend fun trackCrash(crashStats: JSONObject, shouldStoreFailure: Boolean) {
        // The check reads the flag held by the user store, not the device tracking state that
        // getSyncState checks.
        if (!zennonixUserManager.isCrashTrackingEnabled()) {
            if (ConfigFlags.isDebugLogging()) {
                Log.d("Zennonix Debug", "Crash tracking for the current customer ID is turned off in the Zennonix Console.", null)
            }
            return
        }
            // The work of storing the crash runs on the IO dispatcher, and the call suspends until
            // it finishes.
            withContext(workerDispatcher, CrashSyncAttemptLambda(this, crashStats, shouldStoreFailure))
    }

    /**
     * The rows are not marked as sent: each one gets a new attempt. The first attempt sets
     * retryCount to 1 and stamps firstAttemptTimestamp; later attempts add one, so 2 becomes 3.
     * Every row's lastAttemptTimestamp becomes the current time.
     */
    suspend fun markFatalRowsSynced(rowId: ArrayList<Int>): CrashStatsKey? {
        val entries = zennonixDB.withDatabase { fetchCrashDetailsByIds(rowId) }
        if (entries.isNullOrEmpty()) {
            if (ConfigFlags.isDebugLogging()) {
                Log.d("Zennonix Debug", "Engagement with rowId $rowId not found.", null)
            }
            return null
        }
        val currentTime = System.currentTimeMillis()
        // This must run before the loop overwrites the times, because markRowsAsSynced restores
        // this saved value. A later call replaces it, so the restore always uses the latest batch.
        lastFatalRowId.set(entries.first().lastAttemptTimestamp)
        entries.forEach { it ->
            it.lastAttemptTimestamp = currentTime
            if (it.retryCount == 0) {
                it.retryCount = 1
                it.firstAttemptTimestamp = currentTime
            } else {
                it.retryCount += 1
            }
        }
        zennonixDB.withDatabase { updateCrashDetails(entries) }
        // Returns the first row with its retry values already updated, the same values saved by
        // the update above.
        return entries.first()
    }

   /**
    * Mirrors markFatalRowsSynced for non-fatal rows and keeps its saved time in
    * lastSyncedNonFatalRowId.
    */
   suspend fun markNonFatalRowsSynced(rowId: ArrayList<Int>): NonFatalStats? {
        val entries = zennonixDB.withDatabase { fetchNonFatalDetailsByIds(rowId) }
        if (entries.isNullOrEmpty()) {
            if (ConfigFlags.isDebugLogging()) {
                Log.d("Zennonix Debug", "Non fatal with rowId $rowId not found.", null)
            }
            return null
        }
        val currentTime = System.currentTimeMillis()
        lastSyncedNonFatalRowId.set(entries.first().lastAttemptTimestamp)
        entries.forEach { it ->
            it.lastAttemptTimestamp = currentTime
            if (it.retryCount == 0) {
                it.retryCount = 1
                it.firstAttemptTimestamp = currentTime
            } else {
                it.retryCount += 1
            }
        }
        zennonixDB.withDatabase { updateNonFatalDetails(entries) }
        return entries.first()
    }

    /**
     * Wraps the batch as {"meta": …, "exceptiondetails": […]} and passes the resulting string to
     * AppticsUtils.encodeBody.
     */
    fun buildEncryptedBody(
        accumulatedArray: JSONArray,
        appConfig: AppConfig
    ): String {
        val mainJson = JSONObject()
        mainJson.put("meta", appConfig.toMetaJson())
        mainJson.put("exceptiondetails", accumulatedArray)
        val bodyString = mainJson.toString()
        return AppticsUtils.encodeBody(context, bodyString)
    }

    /** The names the sync tasks read the collaborators under. */
    val database: AppticsDatabase
        get() = zennonixDB
    val network: ZennonixClient
        get() = zennonixAuthProtocol
    val module: DeviceManager
        get() = zennonixDeviceManager
    val userManager: AnalyticsStore
        get() = zennonixUserManager
    val deviceTrackingState: AppticsDeviceTrackingState
        get() = zennonixDeviceTrackingState

    /**
     * Takes back the attempt of rows the throttled server did not take (retry count down by one,
     * the kept attempt time restored), so they go again once the block is over.
     */
    fun AppticsDatabase.markRowsAsSynced(rowIds: ArrayList<Int>, type: SyncTypeEnum) {
        // Every row in the list gets the same saved time, taken from the first row of the latest
        // batch.
        if (type == SyncTypeEnum.CRASH_DETAILS) crashStatsDao().resetAttempt(rowIds, lastFatalRowId.get())
        else nonFatalStatsDao().resetAttempt(rowIds, lastSyncedNonFatalRowId.get())
    }

    /**
     * Stores a fatal crash. It is always kept as the last crash in the preferences; while crash
     * tracking is on, the version not archived and error tracking on, it also becomes a CrashStats
     * row of the registered device and the current user (none when the tracking level shares no
     * personal data). Returns the stored row, or null when nothing was stored.
     */
    suspend fun getSyncState(crashJson: JSONObject): CrashStatsKey? {
        // This preference is written before any check, so the last crash is kept even when
        // tracking is off or no device is found.
        preferences.edit().putString("lastCrashInfo", crashJson.toString()).apply()
        if (!deviceTrackingState.isCrashTrackingEnabled() || ConfigFlags.isVersionArchived() || !ConfigFlags.isErrorTrackingEnabled()) {
            reportInfo("ZennonixCrashTracker - The Crash Tracker has been disabled or app version was archived.")
            preferences.edit().putBoolean("isLastCrashTracked", false).apply()
            return null
        }
        preferences.edit().putBoolean("isLastCrashTracked", true).apply()
        // A value of -1 means no cached device id, so the current device is looked up. If there is
        // none, the method returns null after isLastCrashTracked has already been set to true.
        val deviceRowId = module.deviceRowId.takeIf { it != -1 } ?: module.getCurrentDevice()?.rowId ?: return null
        var userRowId = userManager.userRowId.get()
        // The user works the same way: -1 falls back to the current user, and stays -1 when there
        // is no user.
        if (userRowId == -1) userRowId = userManager.getCurrentUser()?.rowId ?: -1
        val crashStats = CrashStatsKey(deviceRowId, if (deviceTrackingState.isPiiAllowed()) userRowId else -1)
        crashStats.json = crashJson.toString()
        crashStats.sessionStartTime = app.config.AppticsModule.sessionStartTime
        // The row id returned by the insert is a Long and is narrowed to Int.
        crashStats.rowId = zennonixDB.withDatabase { crashStatsDao().insert(crashStats) }.toInt()
        reportInfo("ZennonixCrashTracker - The crash stats have been inserted into the database. Row ID: ${crashStats.rowId}")
        return crashStats
    }

    /**
     * Stores a non-fatal error of the session under the current device and user (none when the
     * tracking level shares no personal data). Nothing is stored while no device is registered.
     */
    suspend fun trackNonFatal(sessionStartTime: Long, errorJson: JSONObject) {
        // Inserts are serialized under fatalMutex; the other two mutexes play no part here.
        fatalMutex.withLock {
            val deviceRowId = module.deviceRowId.takeIf { it != -1 } ?: module.getCurrentDevice()?.rowId
            if (deviceRowId == null) {
                reportInfo("ZennonixCrashTracker - Device Info is null.")
                return
            }
            // Unlike getSyncState, this always reads the current user and ignores the cached
            // userRowId.
            val userRowId = if (deviceTrackingState.isPiiAllowed()) userManager.getCurrentUser()?.rowId ?: -1 else -1
            val nonFatal = NonFatalStats(deviceRowId, userRowId, sessionStartTime)
            nonFatal.json = errorJson.toString()
            nonFatal.sessionStartTime = sessionStartTime
            zennonixDB.withDatabase { nonFatalStatsDao().insert(nonFatal) }
            reportInfo("ZennonixCrashTracker - Non Fatal Stats: $errorJson")
        }
    }

    companion object {
        /**
         * Both sync kinds read and write this same key, and also the blocked flag below.
         */
        private const val KEY_LAST_SYNCED_TIME = "lastExceptionsSyncedTime"
        private const val KEY_IS_CRASH_BLOCKED = "isExceptionSyncBlocked"
        private const val DELETION_THRESHOLD_DAYS = 7

        // Converts stored crash entries into the request format; entries already carrying "errortype" are sent as they are
        fun normalizeCrashArray(crashDetailsArray: JSONArray): JSONArray {
            val modifiedRequestArray = JSONArray()
            for (i in 0 until crashDetailsArray.length()) {
                // optJSONObject returns the stored object, so the renames below change the entries
                // of the input array in place.
                if (crashDetailsArray.optJSONObject(i).has("errortype")) {
                    modifiedRequestArray.put(crashDetailsArray.optJSONObject(i))
                } else {
                    val request = crashDetailsArray.getJSONObject(i)
                    // React Native entries keep their remaining keys, but lose numberofoccurance.
                    if (request.has("reactnativemessage")) {
                        renameKey("reactnativemessage", "message", request)
                        request.put("errortype", "reactnative")
                        request.remove("numberofoccurance")
                    } else {
                        // If an entry has both keys, the nonfatal value wins, because the second
                        // rename replaces message.
                        renameKey("crash", "message", request)
                        renameKey("nonfatal", "message", request)
                        request.remove("networkbandwidth")
                        // If happendat is missing, get throws a JSONException. Example:
                        // {"crash":"E","happendat":5,"batteryin":40} becomes message "E",
                        // listofhappenedtime 5, errortype native, batterystatus 40, and then below
                        // happenedcount 1 and happenedat 5.
                        request.put("listofhappenedtime", request.get("happendat"))
                        request.put("errortype", "native")
                        renameKey("batteryin", "batterystatus", request)
                    }
                    // Every entry rewritten here, of either kind, counts as one occurrence.
                    request.put("happenedcount", 1)
                    renameKey("happendat", "happenedat", request)
                    modifiedRequestArray.put(request)
                }
            }
            return modifiedRequestArray
        }

        fun renameKey(oldKey: String, newKey: String, jsonObject: JSONObject) {
            // opt gives null only for a missing key, and then nothing changes. A JSONObject.NULL
            // value is non-null and is moved like any other value, replacing whatever was under
            // newKey.
            if (jsonObject.opt(oldKey) != null) {
                val value = jsonObject.opt(oldKey)
                jsonObject.remove(oldKey)
                jsonObject.put(newKey, value)
            }
        }
    }
}
