package app.config

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.core.AppContextHolder
import config.ConfigFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.http.RequestSender
import app.network.request.RequestFactory
import app.network.request.makeNetworkRequestWithAuth

/**
 * The update fetch (getupdates, as the registered device): one call whose sections feed the
 * server switches, remote config (configLiveData), the rating criteria (configFlow) and
 * cross-promotion (the promotion store). The last response is kept under "updatesInfo" and used
 * while the server cannot be reached; with neither, the cross-promotion screen gets no apps.
 */
class ConfigRepository(val context: Context) {
    val configFlow = MutableSharedFlow<JSONObject?>(replay = 1)
    val configLiveData = MutableLiveData<JSONObject?>()

    suspend fun fetchUpdates(isFirst: Boolean) {
        val prefs = AppContextHolder.getPreferences()
        val data = withContext(Dispatchers.IO) {
            try {
                val client = AppContextHolder.zennonixClient()
                val device = client.deviceManager.getCurrentDevice() ?: return@withContext null
                val body = JSONObject().put("first", isFirst).toString()
                val response = client.makeNetworkRequestWithAuth(device.rowId, -1) { sender, token, appConfig, user ->
                    RequestSender.send(sender, RequestFactory.buildGetUpdatesRequest("Bearer $token", appConfig.mapId, appConfig.apId,
                        appConfig.deviceId, body, AppticsUtils.getPortalId(), AppticsUtils.getProjectId(), appConfig.frameworkId,
                        appConfig.appVersionId, user?.customerGroupId?.takeIf { it.isNotBlank() }))
                }
                if (response.success) response.data else null
            } catch (e: Exception) {
                if (ConfigFlags.isDebugEnabled()) Log.d("Zennonix Debug", "ZennonixUpdates - fetch failed: $e", null)
                null
            }
        }
        val updates = data ?: prefs.getString("updatesInfo", null)?.let { JSONObject(it) }
        if (updates == null) {
            AppContextHolder.getPromotionStore().appsLiveData.postValue(null)
            return
        }
        if (data != null) prefs.edit().putString("updatesInfo", data.toString()).apply()
        publish(updates)
    }

    /** Fetches the updates and gives the remote-config section the module of this type receives. */
    suspend fun fetchRemoteConfig(moduleType: AppticsModuleType): JSONObject? {
        fetchUpdates(false)
        return if (moduleType == AppticsModuleType.REMOTE_CONFIG) configLiveData.value
            ?: AppContextHolder.getPreferences().getString("updatesInfo", null)?.let { JSONObject(it).optJSONObject("remoteconfig") }
        else null
    }

    private fun publish(updates: JSONObject) {
        val editor = AppContextHolder.getPreferences().edit()
        if (updates.has("timezone")) editor.putString("timezone_pref", updates.optString("timezone"))
        if (updates.has("versionarchivestatus")) editor.putBoolean("is_version_archived", updates.optBoolean("versionarchivestatus"))
        if (updates.has("errortracking")) editor.putBoolean("error_tracking_status", updates.optBoolean("errortracking"))
        if (updates.has("engagementtracking")) editor.putBoolean("engagement_tracking_status", updates.optBoolean("engagementtracking"))
        editor.apply()
        configFlow.tryEmit(updates.optJSONObject("rateus"))
        configLiveData.postValue(updates.optJSONObject("remoteconfig"))
        updates.optJSONObject("crosspromo")?.let { AppContextHolder.getPromotionStore().appsLiveData.postValue(it) }
    }
}
