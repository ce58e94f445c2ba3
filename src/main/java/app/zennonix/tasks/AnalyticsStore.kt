package app.zennonix.tasks

import app.core.AppContextHolder
import app.logging.ZennonixLogger
import app.user.UserInfo
import java.util.concurrent.atomic.AtomicInteger

/**
 * The SDK's user, kept in the SDK's preferences with row id 1 once the app sets one (a kiosk has
 * none, so its reports carry user row id -1). Remote logging follows the kiosk's logs setting.
 */
class AnalyticsStore {
    /** The session the remote log files are named after; -1 for none. */
    val currentUserId = AtomicInteger(-1)

    /** Row id of the current user, -1 until one is read or when there is none. */
    val userRowId = AtomicInteger(-1)

    /** The update fetch of this user's app; it sets itself here when made. */
    var updateManager: app.suspend.ZennonixUpdateManager? = null

    fun isRemoteLoggingEnabled(): Boolean = ZennonixLogger.areLogsEnabled()

    /** Whether crashes of this user are reported; the server's error tracking switch. */
    fun isCrashTrackingEnabled(): Boolean = config.ConfigFlags.isErrorTrackingEnabled()

    /** The stored user, or null when none is set. */
    fun getCurrentUser(): UserInfo? {
        val prefs = AppContextHolder.getPreferences()
        val id = prefs.getString("userId", null) ?: return null
        userRowId.set(1)
        return UserInfo(1, id, prefs.getString("customerGroupId", "") ?: "", prefs.getString("secondaryUserId", null))
    }

    /** The user stored under the row id, or null. */
    fun getUser(rowId: Int): UserInfo? = getCurrentUser()?.takeIf { it.rowId == rowId }

    /** Makes the user current. */
    fun setUser(userId: String, secondaryId: String?) {
        AppContextHolder.getPreferences().edit().putString("userId", userId).putString("secondaryUserId", secondaryId).apply()
        userRowId.set(1)
    }
}
