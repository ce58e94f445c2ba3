/*
 * Records an ANR crash as one local database row. It first checks three gates, then works out the
 * device and user row ids and builds an AnrStats with the crash JSON and session start time. It
 * then inserts the row and returns the object with its new row id, or null if any step stops it.
 */
package app.analytics.engagement

import android.util.Log
import app.config.AppticsModule
import app.config.AppticsUtils
import app.config.ConfigFlags
import org.json.JSONObject

suspend fun insertAnrStats(timestamp: Long, crashJson: JSONObject, tracker: CrashTracker): AnrStats? {
    val um = tracker.userManager
    val dm = tracker.deviceManager
    val trackingState = tracker.deviceTrackingState

    // If tracking is off, the app version is archived or error tracking is disabled, nothing is
    // stored; the status line logs all three values before null is returned.
    if (!trackingState.isEnabled() || ConfigFlags.isVersionArchived || !ConfigFlags.isErrorTrackingEnabled) {
        if (ConfigFlags.isLoggingEnabled) {
            Log.d("Zennonix Debug", "ZennonixCrashTracker - The ANR Tracker has been disabled or app version was archived.", null)
        }
        val status = "ZennonixCrashTracker - Zennonix Crash Tracker: ${trackingState.isEnabled()}, Version Archived: ${ConfigFlags.isVersionArchived}, Error Tracking Status: ${ConfigFlags.isErrorTrackingEnabled}"
        if (ConfigFlags.isLoggingEnabled) {
            Log.d("Zennonix Debug", status, null)
        }
        return null
    }

    // A cached device row id of -1 means none is known, so the device info is fetched; with no
    // device row at all the ANR is not stored.
    val localDeviceRowId = (if (dm.getDeviceRowId() == -1) dm.fetchDeviceInfo()?.deviceRowId else dm.getDeviceRowId()) ?: return null
    // Unlike the device id, a missing user row only falls back to -1, and the insert still goes
    // ahead.
    val localUserRowId = if (um.getUserRowId() == -1) um.fetchUserInfo()?.userRowId ?: -1 else um.getUserRowId()
    // Tracking statuses 4 and 6 store the stats without a user row id.
    val syncedUserRowId = when (trackingState.trackingStatus()) { 4, 6 -> -1 else -> localUserRowId }
    val anrStats = AnrStats(localDeviceRowId, syncedUserRowId, timestamp).apply { this.json = crashJson.toString(); this.sessionStartTime = AppticsModule.lastTimestamp }
    val anrStatsRowId = AppticsUtils.insert(tracker.getDatabase(), anrStats, null)

    return if (anrStatsRowId != null) {
        if (ConfigFlags.isLoggingEnabled) {
            Log.d("Zennonix Debug", "ZennonixCrashTracker - The ANR stats have been inserted into the database. Row ID: $anrStatsRowId", null)
        }
        // The new row id is copied onto the object so the caller can refer to this exact row
        // afterwards.
        anrStats.rowId = anrStatsRowId
        anrStats
    } else {
        null
    }
}
