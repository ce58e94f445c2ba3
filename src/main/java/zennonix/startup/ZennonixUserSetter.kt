/*
 * Registers the user with the server once per id and keeps the registered id in the SDK
 * preferences. Repeated calls for the same id send nothing.
 */
package zennonix.startup

import app.config.SdkHttp
import app.core.AppContextHolder
import org.json.JSONObject

/** Registers the SDK user (user/register) for this device once per user id. */
object ZennonixUserSetter {
    fun setUser(userId: String, secondaryId: String?) {
        val prefs = AppContextHolder.getPreferences()
        if (prefs.getString("registeredUserId", null) == userId) return
        val deviceId = AppContextHolder.deviceManagerLazy.value.cachedDeviceId
        val body = JSONObject().put("userid", userId).put("secondaryid", secondaryId ?: "")
        val response = SdkHttp.post("/user/register", body.toString(), mapOf("deviceid" to deviceId.toString()))
        // On failure nothing is saved, so the next call for this id tries again.
        if (response.success) prefs.edit().putString("registeredUserId", userId).apply()
    }
}
