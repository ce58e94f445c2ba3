package zennonix.logs

import app.config.SdkHttp
import app.network.request.ApiResponse
import device.DeviceManager
import org.json.JSONArray
import org.json.JSONObject

/** Uploads one file of remote log entries to log/add (debug/log/add in debuggable builds). */
class LogUploader(private val deviceManager: DeviceManager) {
    /** The file holds "[entry,entry" as RemoteLogger writes it; the closing bracket is added here. */
    fun uploadLogFile(fileName: String, data: String): ApiResponse {
        val logs = try { JSONArray("$data]") } catch (e: org.json.JSONException) { JSONArray() }
        val body = JSONObject().put("logs", logs)
            .put("meta", JSONObject().put("file", fileName).put("devicerowid", deviceManager.deviceRowId))
        return SdkHttp.post("/log/add", body.toString())
    }
}
