package app.config

import app.core.AppContextHolder

/**
 * Resets the SDK's stored state when the SDK server changed (another data centre): the device
 * registration, user and cached updates belong to the old server.
 */
class AppticsPrefsResetter {
    /** The SDK's own preferences, which a reset clears. */
    val prefs get() = AppContextHolder.getPreferences()

    fun resetIfDCSwitched() {
        val prefs = AppContextHolder.getPreferences()
        val server = AppticsUtils.getInstance().baseUrl
        val last = prefs.getString("serverUrl", null)
        if (last != null && last != server) {
            prefs.edit().remove("deviceId").remove("userId").remove("secondaryUserId").remove("updatesInfo").apply()
        }
        prefs.edit().putString("serverUrl", server).apply()
    }
}
