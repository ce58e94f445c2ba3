/*
 * Handles single ANR and non-fatal error events. The ANR path runs under the tracker's mutex: it
 * stores the stats row and sends that one entry to the server straight away. If the call fails it
 * starts the scheduler, and then it stores a sync task built from the response and the row id. The
 * non-fatal path runs under the fatal mutex: it stores the stats row and rotates stored
 * non-fatals, without sending anything.
 */
package app.analytics.engagement

import android.util.Log
import app.config.AppticsUtils
import config.ConfigFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun trackAnrError(time: Long, crashJson : JSONObject, crashTracker: CrashTracker) {
    val anrLocks = crashTracker.mutex
    anrLocks.withLock {
        // A null result returns from the whole function, and leaving withLock releases the mutex.
        val insertedRow = withContext(Dispatchers.IO){
            insertAnrStats(time, crashJson, crashTracker)
        } ?: return

        // The payload is a one-element array rebuilt from the stored JSON string, paired with a
        // one-element list holding its row id.
        val anrJsonArray = JSONArray().put(JSONObject(insertedRow.crashJson))
        val insertAnrStatsData = arrayListOf(insertedRow.rowId)
        val anrStatsApiResponse = withContext(Dispatchers.IO){
            StatsInsertion<AnrStatsResponse>(crashTracker, insertedRow.deviceRowId, insertedRow.userRowId, insertAnrStatsData, anrJsonArray)
        }

        // A failed call only starts the scheduler; the sync task below is still inserted with the
        // failed response.
        if (!anrStatsApiResponse.success){
            ConfigFlags.initScheduler()
            if (ConfigFlags.isLoggingEnabled) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - ANR API has failed. Initialized scheduler.", null)
            }
        }

        // The same single row id is passed again, this time to the sync task along with the API
        // response.
        val removeSyncedData = arrayListOf(insertedRow.rowId)
        AppticsUtils.insert(
            crashTracker.getDatabase(),
            ZennonixSyncTask<AnrStats>(
                anrStatsApiResponse,
                removeSyncedData,
                crashTracker
            ),
            null
        )
    }
}

suspend fun trackNonFatalError(time: Long, crashJson : JSONObject, crashTracker: CrashSyncTracker) {
    val um = crashTracker.userManager
    // This is checked before the mutex is taken, so a disabled customer never waits on it.
    if (!um.isNonFatalEnabled()) {
        if (ConfigFlags.isLoggingEnabled) {
            Log.d("Zennonix Debug", "Nonfatal tracking for the current customer ID is turned off in the Zennonix Console.", null)
        }
        return
    }
    val fatalMutex = crashTracker.fatalMutex
    fatalMutex.withLock {
        val dm = crashTracker.deviceManager
        val trackingState = crashTracker.deviceTrackingState
        // The device row follows the same cached-or-fetched rule as the ANR insert; here a missing
        // device is logged and the function returns.
        val localDeviceRowId = if (dm.getDeviceRowId() == -1) dm.fetchDeviceInfo()?.deviceRowId else dm.getDeviceRowId()
        if (localDeviceRowId == null) {
            if (ConfigFlags.isLoggingEnabled) {
                Log.d("Zennonix Debug", "ZennonixCrashTracker - Device Info is null.", null)
            }
            return
        }
        // The user row id comes from the cache only, with no fetch when it is -1, unlike the ANR
        // path.
        val localUserRowId = um.getUserRowId()
        // Tracking statuses 4 and 6 store the stats without a user row id.
        val syncedUserRowId = when (trackingState.trackingStatus()) {
            4, 6 -> -1
            else -> localUserRowId
        }
        val nonFatalStats = NonFatalStats(localDeviceRowId, syncedUserRowId, time, ).apply {
            json = crashJson.toString()
            // The stats' session start is set to the event time here. The ANR path uses
            // AppticsModule.lastTimestamp instead.
            sessionStartTime = time
        }
        if (ConfigFlags.isLoggingEnabled) {
            Log.d("Zennonix Debug", "ZennonixCrashTracker - Non Fatal Stats: $crashJson", null)
        }
        // The insert result is not checked, so rotation runs whether or not the row was stored.
        AppticsUtils.insert(crashTracker.getDatabase(), nonFatalStats, null)

        if (ConfigFlags.isLoggingEnabled) {
            Log.d("Zennonix Debug", "ZennonixCrashTracker - Rotate non fatals.", null)
        }

        // Rotation runs on the IO dispatcher while the mutex is still held, so another call
        // waiting on this mutex cannot insert until it finishes.
        withContext(Dispatchers.IO) {
            rotateNonFatals(time, crashTracker)
        }
    }
}
