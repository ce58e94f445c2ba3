package app.config

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.biometric.PermissionLogsSettingsHandler
import app.core.AppContextHolder
import app.suspend.ZennonixUpdateManager
import com.zoho.zennonix.remoteconfig.RemoteConfigModuleImpl
import kotlinx.coroutines.flow.MutableSharedFlow
import org.json.JSONObject

/**
 * The SDK's side of the update fetch (getupdates): ZennonixUpdateManager posts it and publishes
 * each section; this gives the sections to the modules by the names they read: the rating
 * criteria (configFlow), remote config (configLiveData, handed on to PermissionLogsSettingsHandler
 * and to the app's RemoteConfigHandler), the app update (appUpdateLiveData) and cross-promotion
 * (the promotion store's apps).
 */
class ConfigRepository(val context: Context) {
    val updateManager = ZennonixUpdateManager(context, AppContextHolder.getPreferences(), AppContextHolder.deviceManagerLazy.value,
        AppContextHolder.zennonixClient(), AppContextHolder.analyticsStore(), AppContextHolder.serviceHolder)
    val configFlow: MutableSharedFlow<JSONObject?> get() = updateManager.rateUsFlow
    val configLiveData: MutableLiveData<JSONObject?> get() = updateManager.remoteConfigLiveData
    val appUpdateLiveData: MutableLiveData<JSONObject?> get() = updateManager.appUpdateLiveData
    val crossPromoLiveData: MutableLiveData<JSONObject?> get() = updateManager.crossPromoLiveData

    init {
        Handler(Looper.getMainLooper()).post { configLiveData.observeForever(::onRemoteConfig) }
    }

    suspend fun fetchUpdates(isFirst: Boolean) = updateManager.fetchUpdates(isFirst)

    /** Fetches the updates and gives the remote-config section the module of this type receives. */
    suspend fun fetchRemoteConfig(moduleType: AppticsModuleType): JSONObject? {
        fetchUpdates(false)
        return if (moduleType == AppticsModuleType.REMOTE_CONFIG) configLiveData.value
            ?: AppContextHolder.getPreferences().getString("updatesInfo", null)?.let { JSONObject(it).optJSONObject("remoteconfig") }
        else null
    }

    /** The remote config's values as the kiosk's settings (logs orgs, face resolution), then to the app's handler. */
    private fun onRemoteConfig(config: JSONObject?) {
        if (config == null) return
        val settings = HashMap<String, String>()
        config.keys().forEach { settings[it] = config.optString(it) }
        PermissionLogsSettingsHandler(System.currentTimeMillis() / 1000).apply(settings)
        RemoteConfigModuleImpl.config?.onConfigFetched(config)
    }
}
