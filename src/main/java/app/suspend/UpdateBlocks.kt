package app.suspend

import android.util.Log
import app.config.AppticsUtils
import app.core.AppContextHolder
import app.http.RequestSender
import app.network.request.ApiResponse
import app.network.request.RequestFactory
import app.network.request.makeNetworkRequestWithAuth
import app.user.UserInfo
import config.ConfigFlags
import org.json.JSONObject
import java.util.Locale

/**
 * The network half of ZennonixUpdateManager.fetchUpdates: posts getupdates as the registered
 * device (with the user's customer group when there is one) and hands the response, or a failure
 * with error code 3 when the device cannot register or the server cannot be reached, to
 * publishResults with the fetch's language and time.
 */
internal suspend fun fetchUpdatesBlock(manager: ZennonixUpdateManager, isFirstLifeCycleEvent: Boolean) {
    val user = AppContextHolder.analyticsStore().getCurrentUser()
    val response = try {
        val client = AppContextHolder.zennonixClient()
        val device = client.deviceManager.getCurrentDevice()
        if (device == null) ApiResponse(null).apply { errorCode = 3 } else {
            val body = JSONObject().put("first", isFirstLifeCycleEvent).toString()
            client.makeNetworkRequestWithAuth(device.rowId, -1) { sender, token, appConfig, current ->
                RequestSender.send(sender, RequestFactory.buildGetUpdatesRequest("Bearer $token", appConfig.mapId, appConfig.apId,
                    appConfig.deviceId, body, AppticsUtils.getPortalId(), AppticsUtils.getProjectId(), appConfig.frameworkId,
                    appConfig.appVersionId, current?.customerGroupId?.takeIf { it.isNotBlank() }))
            }
        }
    } catch (e: Exception) {
        if (ConfigFlags.isDebugEnabled()) Log.d("Zennonix Debug", "ZennonixUpdates - fetch failed: $e", null)
        ApiResponse(null).apply { errorCode = 3 }
    }
    manager.publishResults(response, emptyList(), Locale.getDefault().language, System.currentTimeMillis(), user)
}

/** Keeps the server's customer-group tracking switch, which tells whether the user's group is sent. */
internal suspend fun CustomerGroupTrackingBlock(manager: ZennonixUpdateManager, tracking: Boolean, user: UserInfo?) {
    AppContextHolder.getPreferences().edit().putBoolean("customer_group_tracking_status", tracking).apply()
}
