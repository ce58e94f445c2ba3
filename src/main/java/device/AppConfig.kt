package device

import android.os.Build
import app.config.AppticsUtils
import app.core.AppContextHolder
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone

/**
 * The ids a request to the SDK server carries: the app's keys (mapid, apid), this install's uuid,
 * the ids the server gave the device (deviceid, or anondeviceid for an anonymous device) and the
 * app version and framework ids.
 */
class AppConfig(
    val mapId: String,
    val apId: String,
    val uuid: String,
    val deviceId: String,
    val anonDeviceId: String,
    val frameworkId: String,
    val appVersionId: String
) {
    /** The device and app state sent as "meta" with reports. */
    fun toMetaJson(): JSONObject {
        val context = AppContextHolder.getContext()
        return JSONObject()
            .put("uuid", uuid)
            .put("deviceid", deviceId)
            .put("anondeviceid", anonDeviceId)
            .put("appversionid", appVersionId)
            .put("frameworkid", frameworkId)
            .put("appversion", AppticsUtils.getAppVersionName(context))
            .put("model", Build.MODEL)
            .put("manufacturer", Build.MANUFACTURER)
            .put("osversion", Build.VERSION.RELEASE)
            .put("language", Locale.getDefault().toLanguageTag())
            .put("timezone", TimeZone.getDefault().id)
    }
}
