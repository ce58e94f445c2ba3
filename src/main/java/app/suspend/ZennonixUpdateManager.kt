/*
 * Distributes server-side settings to preferences and to observers: the app-update, remote-config
 * and cross-promo LiveData fields and the rate-us flow. fetchUpdates either runs fetchUpdatesBlock
 * on the IO dispatcher when a first-launch activity check passes, or, if nothing has been
 * published yet, publishes a built failure response with error code 4. On success, publishResults
 * writes flags to two preference stores, merges each returned section into the cached
 * "updatesInfo" JSON, and posts each section, falling back to the cached copy when the response
 * omits it. On failure before any publish, it posts nulls and replays the stored screen-recording
 * configuration. The published flag ties these paths together, and construction registers the
 * instance on userManager, so the instance is reachable from there.
 */
package app.suspend

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import app.zennonix.tasks.AnalyticsStore
import app.user.UserInfo as AnrStatsResponse
import app.config.AppticsUtils
import device.DeviceManager
import app.logging.ZennonixLogger as Logger
import app.network.request.ApiResponse
import app.network.request.ZennonixClient
import app.core.AppContextHolder
import app.zaq.InitScreenRecordingData
import app.zaq.ServiceHolder
import app.zaq.ZaqData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import com.zoho.people.kiosk.ClientHelpers

class ZennonixUpdateManager(
    private val context: Context,
    private val preferences: SharedPreferences,
    private val deviceManager: DeviceManager,
    private val authProtocol: ZennonixClient,
    private val userManager: AnalyticsStore,
    private val screenRecordingEventBus: ServiceHolder
) {

    /**
     * Dispatcher that fetchUpdates switches to before running the fetch block.
     */
    private val workerDispatcher: CoroutineDispatcher = Dispatchers.IO
    private val updateLock = Mutex()
    /**
     * Set at the end of every publishResults call; once true, fetchUpdates stops publishing
     * fallback failures, and the failure branch no longer posts nulls.
     */
    private val published = AtomicBoolean(false)
    private var lastFetchTime: Long = 0L
    /**
     * With replay = 1, a collector that subscribes late still receives the most recent rate-us
     * value. tryEmit returns false instead of suspending when a collector has not yet consumed the
     * buffered value, which is why each emit result is logged.
     */
    val rateUsFlow: MutableSharedFlow<JSONObject?> = MutableSharedFlow(replay = 1)

    /**
     * postValue may be called from a background thread; several posts made before the main thread
     * dispatches deliver only the last value.
     */
    val appUpdateLiveData = MutableLiveData<JSONObject?>()
    val remoteConfigLiveData = MutableLiveData<JSONObject?>()
    val crossPromoLiveData = MutableLiveData<JSONObject?>()

    init {
        userManager.updateManager = this
    }

    /**
     * A true check skips the fallback entirely. Otherwise the fallback publishes only while
     * published is false, so a later call after any publish returns without doing anything.
     */
    suspend fun fetchUpdates(isFirstLifeCycleEvent: Boolean) {

        if (AppticsUtils.countFirstLifeAppActivities(context)) {
            withContext(workerDispatcher) {
                fetchUpdatesBlock(this@ZennonixUpdateManager, isFirstLifeCycleEvent)
            }
            return
        }

        if (published.get()) return
        // Error code 4 marks a fetch that never ran; its data is not read on the failure path.
        val responseObj = ApiResponse(null).apply {
            success = false
            errorCode = 4
        }
        // The current user is handed through as the customer-group argument for the tracking step.
        val customerGroupId = userManager.getCurrentUser()
        publishResults(responseObj, emptyList(), "", 0, customerGroupId)
    }

    fun publishResults(
        responseObj: ApiResponse,
        screenshotPrivacyLibsList: List<String>,
        primaryLanguage: String,
        lastFetchTime: Long,
        customerGroupId: AnrStatsResponse?
    ) {
        Logger.log("ZennonixModuleUpdate: publishing results")
        val success = responseObj.success
        val jsonObject = responseObj.data
        // Remains null when no cache exists. In that case the whole fresh response is stored as
        // the cache, and the merge steps and the final write-back are skipped.
        var cachedResponseObj: JSONObject? = null
        if (success) {
            Logger.log("ZennonixModuleUpdate: publishing success response from network")
            val string: String? = preferences.getString("updatesInfo", null)
            if (string != null) {
                cachedResponseObj = JSONObject(string)
            }
            if (cachedResponseObj == null) {
                preferences.edit().putString("updatesInfo", jsonObject.toString())
                    .apply()
            }
            // Stores the lastFetchTime parameter, not the field of the same name.
            saveUpdateFlagTime(lastFetchTime)
            // The library list is joined with commas, so ["a","b"] becomes "a,b" and an empty list
            // becomes an empty string.
            preferences.edit()
                .putString("updatesFetchedFor", screenshotPrivacyLibsList.joinToString(","))
                .putString("updatesLang", primaryLanguage)
                .putString(
                    "updatesFetchedVersion", AppticsUtils.getAppVersionName(context)
                ).apply()
            if (jsonObject.has("timezone")) {
                val timeZone = jsonObject.getString("timezone")
                if (timeZone != null) {
                    AppContextHolder.getPreferences().edit().putString("timezone_pref", timeZone).apply()
                }
            }
            if (jsonObject.has("versionarchivestatus")) {
                // getBoolean throws when the value is neither a boolean nor a "true" or "false"
                // string; that exception is not caught here, so published stays unset.
                val archivingEnabled = jsonObject.getBoolean("versionarchivestatus")
                AppContextHolder.getPreferences().edit().putBoolean("is_version_archived", archivingEnabled).apply()
            }
            if (jsonObject.has("errortracking")) {
                val errorTrackingEnabled = jsonObject.getBoolean("errortracking")
                AppContextHolder.getPreferences().edit()
                    .putBoolean("error_tracking_status", errorTrackingEnabled)
                    .apply()
            }
            if (jsonObject.has("customergrouptracking")) {
                val tracking = jsonObject.getBoolean("customergrouptracking")
                // Runs in a fresh IO scope and is not awaited, so it can finish after
                // publishResults has returned.
                CoroutineScope(Dispatchers.IO).launch {
                    CustomerGroupTrackingBlock(this@ZennonixUpdateManager, tracking, customerGroupId)
                }
            }
            if (jsonObject.has("engagementtracking")) {
                val engagementEnabled = jsonObject.getBoolean("engagementtracking")
                AppContextHolder.getPreferences().edit()
                    .putBoolean("engagement_tracking_status", engagementEnabled)
                    .apply()
            }
            // The config is applied only when the flag is present and true. If any of the three
            // keys is missing, getString throws before the preference write, so nothing is saved
            // or emitted, and the error is dropped.
            if (jsonObject.has("quartzenabled") && jsonObject.getBoolean("quartzenabled")) {
                try {
                    val workspaceName = jsonObject.getString("quartzworkspace")
                    val deptName = jsonObject.getString("quartzdepartment")
                    val transformUrl = jsonObject.getString("quartzdomain")
                    val zaqData = ZaqData(workspaceName, deptName, transformUrl)
                    preferences.edit().putString(
                        "zaqData", JSONObject()
                            .put("workspaceName", workspaceName)
                            .put("deptName", deptName)
                            .put("transformUrl", transformUrl).toString()
                    ).apply()
                    screenRecordingEventBus.events.tryEmit(InitScreenRecordingData(zaqData))
                } catch (throwable: Throwable) {
                    // failures are ignored
                }
            } else {
                // Clearing the saved config keeps the failure branch from replaying a
                // configuration the server has turned off.
                preferences.edit().remove("zaqData").apply()
            }
            if (jsonObject.has("rateus")) {
                Logger.log("ZennonixModuleUpdate: rateus key available in response")
                val rateUsJsonObject = jsonObject.getJSONObject("rateus")
                val rateUsResponse = rateUsJsonObject.toString()
                Logger.log("ZennonixModuleUpdate: $rateUsResponse")
                val emitted = rateUsFlow.tryEmit(rateUsJsonObject)
                Logger.log("ZennonixModuleUpdate: Tried emitting rateus json with result, $emitted")
                // The newer rate-us object replaces the cached one, so the merged cache written
                // back at the end carries it.
                cachedResponseObj?.let {
                    it.remove("rateus")
                    it.put("rateus", rateUsJsonObject)
                }
            } else {
                Logger.log("ZennonixModuleUpdate: rateus key not found in response")
                // Each successful publish emits exactly one rate-us value: the fresh one, then the
                // cached one, then null.
                if (cachedResponseObj != null && cachedResponseObj.has("rateus")) {
                    Logger.log("ZennonixModuleUpdate: rateus key is available in cached response")
                    val emitted = rateUsFlow.tryEmit(cachedResponseObj.getJSONObject("rateus"))
                    Logger.log("ZennonixModuleUpdate: Tried emitting rateus json with result, $emitted")
                } else {
                    Logger.log("ZennonixModuleUpdate: Emitting null")
                    val emitted = rateUsFlow.tryEmit(null)
                    Logger.log("ZennonixModuleUpdate: Tried emitting rateus json with result, $emitted")
                }
            }
            // Same pattern as rate-us: a fresh section is posted and merged into the cache, a
            // missing one falls back to the cached copy, and with neither, null is posted so
            // observers leave any stale state.
            if (jsonObject.has("appupdate")) {
                val newUpdateResponseObj = jsonObject.getJSONObject("appupdate")
                appUpdateLiveData.postValue(newUpdateResponseObj)
                if (cachedResponseObj != null) {
                    cachedResponseObj.remove("appupdate")
                    cachedResponseObj.put("appupdate", newUpdateResponseObj)
                }
            } else {
                if (cachedResponseObj?.has("appupdate") == true) {
                    appUpdateLiveData.postValue(cachedResponseObj.getJSONObject("appupdate"))
                } else {
                    appUpdateLiveData.postValue(null)
                }
            }
            if (jsonObject.has("remoteconfig")) {
                val remoteConfigJson = jsonObject.getJSONObject("remoteconfig")
                remoteConfigLiveData.postValue(remoteConfigJson)
                if (cachedResponseObj != null) {
                    cachedResponseObj.remove("remoteconfig")
                    cachedResponseObj.put("remoteconfig", remoteConfigJson)
                }
            } else {
                if (cachedResponseObj?.has("remoteconfig") == true) {
                    remoteConfigLiveData.postValue(cachedResponseObj.getJSONObject("remoteconfig"))
                } else {
                    remoteConfigLiveData.postValue(null)
                }
            }

            if (jsonObject.has("crosspromo")) {
                val crossPromoJson = jsonObject.getJSONObject("crosspromo")
                crossPromoLiveData.postValue(crossPromoJson)
                if (cachedResponseObj != null) {
                    cachedResponseObj.remove("crosspromo")
                    cachedResponseObj.put("crosspromo", crossPromoJson)
                }
            } else {
                if (cachedResponseObj?.has("crosspromo") == true) {
                    crossPromoLiveData.postValue(cachedResponseObj.getJSONObject("crosspromo"))
                } else {
                    crossPromoLiveData.postValue(null)
                }
            }

            // Write-back happens only when a cache existed at the start; in that case top-level
            // flags such as timezone are never merged into it.
            cachedResponseObj?.let {
                preferences.edit().putString("updatesInfo", it.toString()).apply()
            }
        } else {
            // Failures after the first publish change nothing, so observers keep the last values
            // they received.
            if (!published.get()) {
                Logger.log("ZennonixModuleUpdate: Emitting null")
                rateUsFlow.tryEmit(null)
                appUpdateLiveData.postValue(null)
                remoteConfigLiveData.postValue(null)
                crossPromoLiveData.postValue(null)
                try {
                    val zaqData = preferences.getString("zaqData", null)
                    if (zaqData != null) {
                        // A null parse result emits nothing, and any exception while reading or
                        // parsing is dropped.
                        val zaqDataObj = ClientHelpers.parseZaqData(zaqData)
                        if (zaqDataObj != null) {
                            screenRecordingEventBus.events.tryEmit(InitScreenRecordingData(zaqDataObj))
                        }
                    }
                } catch (throwable: Throwable) {
                    // failures are ignored
                }
            }
        }
        // Set on both branches, including a success that returned no sections.
        published.set(true)
    }

    fun saveUpdateFlagTime(lastFetchTime: Long) {
        // Overwrites the single stored fetch time each time it is called.
        preferences.edit().putLong("getUpdatesFlagTime", lastFetchTime).apply()
    }


}
