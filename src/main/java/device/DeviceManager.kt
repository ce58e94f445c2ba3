package device

import android.util.Log
import app.config.AppticsUtils
import app.core.AppContextHolder
import app.network.request.RequestFactory
import com.zoho.people.kiosk.R
import config.ConfigFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.UUID

/**
 * This device's registration with the SDK server (device/add). The ids the server gives are kept
 * in the SDK's preferences under row id 1; deviceRowId and cachedDeviceId are -1 until then.
 */
class DeviceManager {
    private val mutex = Mutex()

    /** The local row id of the registered device, -1 while it is not registered. */
    val deviceRowId: Int
        get() = if (AppContextHolder.getPreferences().getString(KEY_DEVICE_ID, null) != null) 1 else -1

    val cachedDeviceId: Int
        get() = deviceRowId

    /** Where the SDK's background work runs. */

    /** This install's id, made once. */
    val uuid: String
        get() {
            val prefs = AppContextHolder.getPreferences()
            return prefs.getString(KEY_UUID, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_UUID, it).apply() }
        }

    /** The ids of the device kept under the row id, or null when it is not registered. */
    fun getAppConfig(rowId: Int): AppConfig? {
        val prefs = AppContextHolder.getPreferences()
        val deviceId = prefs.getString(KEY_DEVICE_ID, null) ?: return null
        if (rowId != 1) return null
        return appConfig(deviceId, prefs.getString(KEY_ANON_DEVICE_ID, "") ?: "")
    }

    /** The registered device, registering it first when needed; null while the server cannot be reached. */
    suspend fun getCurrentDevice(): Device? = mutex.withLock {
        getAppConfig(1)?.let { return@withLock Device(1, it) }
        val unregistered = appConfig("", "")
        val client = AppContextHolder.zennonixClient()
        val token = client.jwtManager.getToken(unregistered, false) ?: return@withLock null
        val request = RequestFactory.buildAddDeviceRequest("Bearer $token", unregistered.mapId, unregistered.apId, unregistered.uuid,
            true, "new", null, JSONObject().put("meta", unregistered.toMetaJson()).toString(),
            AppticsUtils.getPortalId(), AppticsUtils.getProjectId(), unregistered.frameworkId, unregistered.appVersionId)
        val response = withContext(Dispatchers.IO) { client.network.invoke(request) }
        val deviceId = response.data.optString("deviceid")
        if (!response.success || deviceId.isEmpty()) {
            if (ConfigFlags.isDebugEnabled()) Log.d("Zennonix Debug", "ZennonixDeviceManager - device/add failed with code ${response.errorCode}.", null)
            return@withLock null
        }
        AppContextHolder.getPreferences().edit().putString(KEY_DEVICE_ID, deviceId)
            .putString(KEY_ANON_DEVICE_ID, response.data.optString("anondeviceid")).apply()
        Device(1, appConfig(deviceId, response.data.optString("anondeviceid")))
    }

    /** The registered device's row id, as getCurrentDevice gives it. */
    suspend fun getDevice(): Device? = getCurrentDevice()

    private fun appConfig(deviceId: String, anonDeviceId: String): AppConfig {
        val context = AppContextHolder.getContext()
        return AppConfig(context.getString(R.string.zennonix_map_id), context.getString(R.string.zennonix_ap_id), uuid,
            deviceId, anonDeviceId, context.getString(R.string.zennonix_framework_id), context.getString(R.string.zennonix_app_version_id))
    }

    /** A registered device: its local row id and its ids. */
    class Device(val rowId: Int, val appConfig: AppConfig) {
        val deviceId: Int
            get() = rowId
    }

    companion object {
        private const val KEY_DEVICE_ID = "deviceId"
        private const val KEY_ANON_DEVICE_ID = "anonDeviceId"
        private const val KEY_UUID = "uuid"

        @JvmStatic
        val instance by lazy { DeviceManager() }
    }
}
