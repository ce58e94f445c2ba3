/*
 * Groups suspending helpers that collect config flows, sync engagement data and logs, run a reset
 * task, read the current analytics user, rebuild the feedback session data, fetch and save
 * location, and obtain an auth token. Most of them delegate to components from AppContextHolder.
 * The feedback helpers share FeedbackLogStore and KioskUtils preference keys.
 */
package app.feedback

import android.location.Location
import android.util.Log
import com.zoho.accounts.clientframework.b_2
import com.zoho.zennonix.remoteconfig.RemoteConfigModuleImpl
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.zennonix.sync.PushStatsSyncLambda
import app.observer.LiveDataAwaiter
import zennonix.tasks.ZennonixBackgroundTask
import app.zennonix.tasks.DcSwitchResetTask
import zennonix.startup.ZennonixUserSetter
import app.logging.ZennonixLogger
import app.auth2.AuthErrorCode
import app.auth2.TokenStore
import app.callbacks.TokenResultCallback
import app.config.AppticsUtils
import app.config.AppticsModule
import app.biometric.ApiResult
import app.biometric.KioskUtils
import app.biometric.LocationTrackingCallbacks
import app.location.LocationTracker
import app.auth.AppContextHolder
import app.auth.SyncWorkerParams
import app.client.ApiClient
import app.clientconfig.ClientOptions
import app.clientconfig.ClientSettings
import app.session.AuthCallbackRunner
import com.zoho.people.kiosk.PeopleKioskApplication

/**
 * Suspending tasks shared by the Zennonix modules and the kiosk app.
 */
internal object StartupTask {

    suspend fun observeFeedbackConfig() {
        // collectLatest cancels a still-running collector block when a newer value arrives, so
        // only the latest config is fully handled.
        ConfigFlow(AppContextHolder.feedbackConfig.flow, 0).collectLatest(ConfigCollector(2, null, 0))
    }

    suspend fun runEngagementTracking() {
        AppContextHolder.engagementTracker.sync()
    }

    suspend fun flushRemoteLogs() {
        AppContextHolder.remoteLogger.flushLogs()
    }

    suspend fun trackDeviceState() {
        AppContextHolder.deviceTrackingState().track()
    }

    suspend fun resetZennonix() {
        val prefsResetter = AppContextHolder.prefsResetter
        if (ZennonixLogger.isRemoteLoggingEnabled()) Log.d(
            "Zennonix Debug",
            "ResetZennonix: resetIfDCSwitched called",
            null
        )
        // withContext suspends until DcSwitchResetTask finishes on IO, so the modules below start
        // only after the reset completes.
        withContext(Dispatchers.IO, DcSwitchResetTask(prefsResetter, null))
        AppticsModule.modules.forEach { it.start() }
        // The timestamp is taken after every module's start() has returned.
        AppticsModule.lastTimestamp = System.currentTimeMillis()
        AppContextHolder.configRepository().fetchUpdates(false)
    }

    suspend fun fetchUserId(): String? =
        AppContextHolder.analyticsStore().getCurrentUser()?.userId

    suspend fun fetchUserIds() =
        AppContextHolder.analyticsStore().getCurrentUser()?.run { Pair(userId, secondaryId) }

    suspend fun syncUserId() {
        AppContextHolder.analyticsStore().getCurrentUser()?.let { user ->
            CoroutineScope(Dispatchers.IO).launch(
                block = ZennonixUserSetter(user.userId, user.secondaryId, null, 0)
            )
        }
    }

    suspend fun listenForRatings() {
        if (ZennonixLogger.isRemoteLoggingEnabled())
            Log.d(
                "Zennonix Debug",
                "ZennonixRatings: Listening for Ratings configs.",
                null
            )
        // Suspends for as long as the config flow keeps being collected.
        AppContextHolder.configRepository().configFlow.collectLatest(ConfigCollector(2, null, 1))
    }

    /** Returns null without fetching while the SDK may not send (tracking off or the version archived). */
    suspend fun fetchRemoteConfigIfEnabled(): Any? {
        val moduleType = RemoteConfigModuleImpl.F()
        val remoteConfigRepository = AppContextHolder.configRepository()
        // When the flag is off, null is returned and nothing is fetched. When it is on, the caller
        // suspends until the IO-side fetch returns its value.
        return if (AppticsUtils.getInstance().enabledFlag) withContext(
            Dispatchers.IO,
            PushStatsSyncLambda(remoteConfigRepository, moduleType, null, 3)
        ) else null
    }

    suspend fun observeLiveData(): Any? {
        val liveData = AppContextHolder.configRepository().configLiveData
        // Switches to the Main dispatcher and suspends until LiveDataAwaiter completes, then
        // returns its result.
        return withContext(Dispatchers.Main, LiveDataAwaiter(liveData, null, 2))
    }

    suspend fun clearAndSendFeedbackInfo() {
        FeedbackLogStore.lastEntry = null
        // Each store is cleared while holding its own lock, so writers that use the same locks
        // cannot interleave with the clear.
        synchronized(FeedbackLogStore.logsLock) {
            FeedbackLogStore.logs.clear()
            if (ZennonixLogger.isRemoteLoggingEnabled()) Log.d(
                "Zennonix Debug",
                "ZennonixFeedback - clears all accumulated logs in this session.",
                null
            )
        }
        synchronized(FeedbackLogStore.diagnosticsLock) {
            if (ZennonixLogger.isRemoteLoggingEnabled()) Log.d(
                "Zennonix Debug",
                "ZennonixFeedback - clears all accumulated diagnostics in this session.",
                null
            )
            FeedbackLogStore.diagnostics.clear()
        }

        // A signed-in kiosk gets the full set of properties. Otherwise only the UUID is recorded.
        // Missing preferences are recorded as empty strings.
        if (KioskUtils.isSignedIn(PeopleKioskApplication.instance)) {
            FeedbackLogStore.addProperty("Portal ID", KioskUtils.getString("TEMP_PORTAL_ID", ""))
            FeedbackLogStore.addProperty("Kiosk Name", KioskUtils.getString("PERM_KIOSK_NAME", ""))
            FeedbackLogStore.addProperty("UUID", KioskUtils.getString("PERM_UUID", ""))
            FeedbackLogStore.addProperty("Device Name", KioskUtils.getString("TEMP_DEVICE_NAME", ""))
            FeedbackLogStore.addProperty("Domain", KioskUtils.getDomain("https://hr-portal.example"))
            val locale = Locale.getDefault()
            FeedbackLogStore.addProperty("Language", locale.toLanguageTag())

            // Suspends until the background task finishes on IO, so clearing and sending feedback
            // info completes only after it.
            withContext(Dispatchers.IO, ZennonixBackgroundTask(2, null))
        } else {
            FeedbackLogStore.addProperty("UUID", KioskUtils.getString("PERM_UUID", ""))
        }
    }

    suspend fun fetchLocationWithTimeout() =
        LocationTracker(TimeUnit.SECONDS.toMillis(30L)).fetch()

    suspend fun syncWorkerWithTimeout() =
        SyncWorkerParams(
            ApiClient(
                PeopleKioskApplication.instance,
                null,
                ApiClient.API,
                ClientOptions.DEFAULT,
                ClientSettings.DEFAULT
            ), TimeUnit.SECONDS.toMillis(30L)
        ).execute()

    suspend fun fetchAndStoreLocation() {
        // A null location leaves the previously stored values unchanged.
        val location = LocationTrackingCallbacks.fetchLocation() as Location?
        if (location != null) {
            // Every value is stored as a string. The stored time is epoch milliseconds, taken
            // after the fetch.
            KioskUtils.putString("TEMP_LAST_LOCATION_FETCH_LATITUDE", "${location.latitude}")
            KioskUtils.putString("TEMP_LAST_LOCATION_FETCH_LONGITUDE", "${location.longitude}")
            KioskUtils.putString("TEMP_LAST_LOCATION_FETCH_ALTITUDE", "${location.altitude}")
            KioskUtils.putString("TEMP_LAST_LOCATION_ACCURACY", "${location.accuracy}")
            KioskUtils.putString("TEMP_LOCATION_STORED_TIME", "${System.currentTimeMillis()}")
        }
    }

    /** Resumes with a no_user result when no user is stored for the portal. */
    suspend fun fetchAuthToken(): ApiResult {
        val context = PeopleKioskApplication.instance.applicationContext
        // The continuation is resumed immediately when there is no user. Otherwise
        // TokenResultCallback resumes it once the token request reports back.
        return suspendCancellableCoroutine { continuation ->
            val authRepository = b_2.d(context.applicationContext)
            val accountId = KioskUtils.getString("TEMP_PORTAL_ID", "")
            if (TokenStore.getInstance(authRepository.a).getUser(accountId) == null) {
                // The empty block is the cancellation handler, so cancelling after this resume
                // does nothing extra.
                continuation.resume(ApiResult(null, AuthErrorCode.no_user)) { }
            } else {
                val callback = TokenResultCallback(continuation)
                // The user is looked up again with the same portal id that was checked above.
                AuthCallbackRunner.getInstance(authRepository.a).getToken(
                    TokenStore.getInstance(authRepository.a).getUser(accountId), callback, false
                )
            }
        }
    }
}
