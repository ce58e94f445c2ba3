package app.notification

import android.content.SharedPreferences
import app.config.AppticsUtils
import app.network.request.RequestFactory
import app.network.request.ZennonixNetwork
import device.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The app's bearer token for the SDK server, from app/bearertoken (headers mapid, apid, uuid). It
 * is kept in the SDK's preferences until it expires or the server refuses it.
 */
class ZennonixJwtManager(private val preferences: SharedPreferences, private val network: ZennonixNetwork) {
    private val mutex = Mutex()

    /** The kept token, or a new one when none is kept, it expired or forceRefresh; null while the server cannot be reached. */
    suspend fun getToken(appConfig: AppConfig, forceRefresh: Boolean): String? = mutex.withLock {
        val kept = preferences.getString(KEY_TOKEN, null)
        if (!forceRefresh && kept != null && preferences.getLong(KEY_EXPIRY, 0L) > System.currentTimeMillis()) {
            return@withLock kept
        }
        val body = JSONObject().put("meta", appConfig.toMetaJson()).toString()
        val request = RequestFactory.buildBearerTokenRequest(appConfig.mapId, appConfig.apId, appConfig.uuid, body,
            AppticsUtils.getPortalId(), AppticsUtils.getProjectId(), appConfig.frameworkId, appConfig.appVersionId)
        val response = withContext(Dispatchers.IO) { network.invoke(request) }
        val token = response.data.optString("token")
        if (!response.success || token.isEmpty()) return@withLock null
        // "expiresin" is in seconds; a token without it is kept for an hour.
        val expiry = System.currentTimeMillis() + response.data.optLong("expiresin", 3600L) * 1000L
        preferences.edit().putString(KEY_TOKEN, token).putLong(KEY_EXPIRY, expiry).apply()
        token
    }

    /** Forgets the kept token (after a reset). */
    fun clear() {
        preferences.edit().remove(KEY_TOKEN).remove(KEY_EXPIRY).apply()
    }

    private companion object {
        const val KEY_TOKEN = "jwtToken"
        const val KEY_EXPIRY = "jwtExpiry"
    }
}
