package app.config

import app.core.AppContextHolder
import app.http.RequestSender
import app.network.request.ApiResponse
import app.network.request.RequestBuilder
import app.network.request.makeNetworkRequestWithAuth
import config.ConfigFlags
import kotlinx.coroutines.runBlocking

/**
 * Posts a JSON body to an SDK server path (/sdk/v1/{portal}/{project}/..., or .../debug/... in
 * debuggable builds for log/add) as the registered device: with the bearer token, the app's keys
 * and the device's ids, the body gzip-compressed. Reads the {"result": ..., "data": ...}
 * envelope; a device that cannot register or a server that cannot be reached gives error code 3.
 * Blocks; call it off the main thread.
 */
object SdkHttp {
    @JvmStatic
    @JvmOverloads
    fun post(path: String, body: String, query: Map<String, String> = emptyMap()): ApiResponse = runBlocking {
        val client = AppContextHolder.zennonixClient()
        val device = client.deviceManager.getCurrentDevice() ?: return@runBlocking ApiResponse(null).apply { errorCode = 3 }
        client.makeNetworkRequestWithAuth(device.rowId, -1) { sender, token, appConfig, _ ->
            val debug = ConfigFlags.isDebugEnabled() && path == "/log/add"
            val builder = RequestBuilder("/sdk/v1/" + AppticsUtils.getPortalId() + "/" + AppticsUtils.getProjectId() + (if (debug) "/debug" else "") + path)
            builder.headers = hashMapOf("Authorization" to "Bearer $token", "mapid" to appConfig.mapId, "apid" to appConfig.apId,
                "Content-Encoding" to "application/gzip")
            val params = HashMap<String, String>(query)
            if (appConfig.deviceId.isNotEmpty()) params["deviceid"] = appConfig.deviceId else params["anondeviceid"] = appConfig.anonDeviceId
            params["appversionid"] = appConfig.appVersionId
            params["frameworkid"] = appConfig.frameworkId
            builder.queryParams = params
            builder.body = AppticsUtils.encodeBody(AppContextHolder.getContext(), body)
            RequestSender.send(sender, builder.build())
        }
    }
}
