// Mended copy of src/main/java/app/feedback/StartupTask.kt: R8 merged into this task set a body of
// play-services-location (syncWorkerWithTimeout builds the fused location client from its internal
// GoogleApi parts); it is dropped here. The first-commit file keeps it.
package app.feedback

import android.location.Location
import android.util.Log
import com.zoho.accounts.clientframework.OAuthClient
import com.zoho.zennonix.rateus.ZennonixInAppRatings
import com.zoho.zennonix.remoteconfig.RemoteConfigModuleImpl
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.observer.LiveDataAwaiter
import zennonix.tasks.ZennonixBackgroundTask
import zennonix.startup.ZennonixUserSetter
import app.logging.ZennonixLogger
import app.auth2.AuthError
import app.auth2.TokenStore
import app.callbacks.TokenResultCallback
import app.config.AppticsUtils
import app.config.AppticsModule
import app.biometric.ApiResult
import app.biometric.KioskUtils
import app.biometric.LocationTrackingCallbacks
import app.location.LocationTracker
import app.core.AppContextHolder
import app.session.AuthCallbackRunner
import com.zoho.people.kiosk.PeopleKioskApplication

/**
 * Suspending tasks shared by the Zennonix modules and the kiosk app.
 */
internal object StartupTask {

    /**
     * Suspends while the shared config flow is being collected. Each emitted value replaces
     * FeedbackController.feedbackConfig, so the field holds the most recent emission.
     */
    suspend fun observeFeedbackConfig() {
        AppContextHolder.serviceHolder.sharedConfig.collectLatest { FeedbackController.feedbackConfig = it }
    }

    suspend fun runEngagementTracking() {
        AppContextHolder.engagementTracker.sync()
    }

    suspend fun flushRemoteLogs() {
        AppContextHolder.loggerManager.value.flushLogs()
    }

    suspend fun trackDeviceState() {
        AppContextHolder.deviceTrackingState().track()
    }

    /**
     * Preferences are reset first, then modules are started, then updates are fetched. This order
     * means every module's start() runs after any data-centre reset has finished.
     */
    suspend fun resetZennonix() {
        val prefsResetter = AppContextHolder.prefsResetter
        // The debug line is written only when remote logging is on; the reset runs either way.
        if (ZennonixLogger.isRemoteLoggingEnabled()) Log.d(
            "Zennonix Debug",
            "ResetZennonix: resetIfDCSwitched called",
            null
        )
        // withContext suspends until the reset finishes on the IO dispatcher, then resumes on the
        // caller's dispatcher.
        withContext(Dispatchers.IO) { prefsResetter.resetIfDCSwitched() }
        AppticsModule.modules.forEach { it.start() }
        // The timestamp is taken after all modules' start() calls have returned.
        AppticsModule.lastTimestamp = System.currentTimeMillis()
        AppContextHolder.configRepository().fetchUpdates(false)
    }

    /**
     * Returns null when the analytics store has no current user.
     */
    suspend fun fetchUserId(): String? =
        AppContextHolder.analyticsStore().getCurrentUser()?.userId

    /**
     * Yields a (userId, secondaryId) pair, or null when there is no current user.
     */
    suspend fun fetchUserIds() =
        AppContextHolder.analyticsStore().getCurrentUser()?.run { Pair(userId, secondaryId) }

    /**
     * The setUser call is launched in a fresh IO scope and is not joined. This function returns as
     * soon as the user has been read, possibly before setUser runs. With no current user, nothing
     * is launched.
     */
    suspend fun syncUserId() {
        AppContextHolder.analyticsStore().getCurrentUser()?.let { user ->
            CoroutineScope(Dispatchers.IO).launch(
                block = { ZennonixUserSetter.setUser(user.userId, user.secondaryId) }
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
        // applyRatingsConfig does not suspend, so collectLatest applies each emission in full
        // before it takes the next one.
        AppContextHolder.configRepository().configFlow.collectLatest { applyRatingsConfig(it) }
    }

    /**
     * The body of RatingsConfigUpdater kind 1 (left out: an R8 suspend lambda over kotlin
     * internals): criteria that differ from the last ones stored reset the counters and the
     * popup's history, are stored and parsed. A null config changes nothing.
     */
    private fun applyRatingsConfig(config: JSONObject?) {
        ZennonixLogger.log("ZennonixRatings: Configs from network received.")
        // The config is logged before the null check, so a null config still appears in the log as
        // "null".
        ZennonixLogger.log("ZennonixRatings: " + (config?.toString() ?: "null"))
        if (config == null) return
        val prefs = ZennonixInAppRatings.getPreferences()
        // The whole JSON text is compared with the stored copy, and a missing copy reads as "". A
        // JSONObject prints at least "{}", so the first non-null config always counts as a change.
        if ((prefs.getString("lastNetworkResponse", "") ?: "") != config.toString()) {
            ZennonixLogger.log("ZennonixRatings: Local configs not matching Network config.")
            // The four maps are cleared together while ZennonixInAppRatings.lock is held.
            synchronized(ZennonixInAppRatings.lock) {
                ZennonixInAppRatings.criteriaMap.clear()
                ZennonixInAppRatings.sessionHitCounts.clear()
                ZennonixInAppRatings.screenHitCounts.clear()
                ZennonixInAppRatings.eventHitCounts.clear()
            }
            // Progress, show count, last-shown date and the cancelled flag are reset. These are
            // two separate edits, and apply() writes them asynchronously.
            prefs.edit().putString("criteriaProgressed", "").putInt("timesShown", 0).putString("lastShownDate", "").putBoolean("isPopupCancelled", false).apply()
            // The new text is stored after the reset, so a later identical config skips the reset.
            prefs.edit().putString("lastNetworkResponse", config.toString()).apply()
            // Criteria are parsed only after the maps were cleared, so the maps hold only criteria
            // from this config.
            ZennonixInAppRatings.parseCriteria(config)
        }
    }

    /** Returns null without fetching while the SDK may not send (tracking off or the version archived). */
    suspend fun fetchRemoteConfigIfEnabled(): Any? {
        val moduleType = RemoteConfigModuleImpl.INSTANCE.moduleType
        val remoteConfigRepository = AppContextHolder.configRepository()
        // When enabled, the fetch runs on the IO dispatcher and its result is returned as is.
        return if (AppticsUtils.getInstance().enabledFlag) withContext(
            Dispatchers.IO,
        ) { remoteConfigRepository.fetchRemoteConfig(moduleType) } else null
    }

    suspend fun observeLiveData(): Any? {
        val liveData = AppContextHolder.configRepository().configLiveData
        // The awaiter is invoked on the main dispatcher, and its result becomes the return value.
        return withContext(Dispatchers.Main) { LiveDataAwaiter(2, liveData).run { invoke() } }
    }

    suspend fun clearAndSendFeedbackInfo() {
        // The file reference is dropped outside both locks.
        DiagnosticsLogger.diagnosticsFile = null
        // Pending logs and the info map use separate locks, which are taken one after the other
        // and never held together.
        synchronized(DiagnosticsLogger.diagnosticsLock) {
            DiagnosticsLogger.pendingDiagnostics.clear()
            if (ZennonixLogger.isRemoteLoggingEnabled()) Log.d(
                "Zennonix Debug",
                "ZennonixFeedback - clears all accumulated logs in this session.",
                null
            )
        }
        synchronized(DiagnosticsLogger.diagnosticsInfoLock) {
            if (ZennonixLogger.isRemoteLoggingEnabled()) Log.d(
                "Zennonix Debug",
                "ZennonixFeedback - clears all accumulated diagnostics in this session.",
                null
            )
            DiagnosticsLogger.diagnosticInfoMap.clear()
        }

        // After the clear, a signed-in temporary portal gets six entries and any other state gets
        // only the UUID. Missing preferences are recorded as "".
        if (KioskUtils.isTempPortalSignedIn(PeopleKioskApplication.instance)) {
            DiagnosticsLogger.addDiagnosticInfo("Portal ID", KioskUtils.getStringPreference("TEMP_PORTAL_ID", ""))
            DiagnosticsLogger.addDiagnosticInfo("Kiosk Name", KioskUtils.getStringPreference("PERM_KIOSK_NAME", ""))
            DiagnosticsLogger.addDiagnosticInfo("UUID", KioskUtils.getStringPreference("PERM_UUID", ""))
            DiagnosticsLogger.addDiagnosticInfo("Device Name", KioskUtils.getStringPreference("TEMP_DEVICE_NAME", ""))
            DiagnosticsLogger.addDiagnosticInfo("Domain", KioskUtils.toRegionalDomain("https://hr-portal.example"))
            val locale = Locale.getDefault()
            DiagnosticsLogger.addDiagnosticInfo("Language", locale.toLanguageTag())

            // The ZennonixBackgroundTask is run as the IO block, and this function suspends until
            // it completes.
            withContext(Dispatchers.IO, ZennonixBackgroundTask(2, null))
        } else {
            DiagnosticsLogger.addDiagnosticInfo("UUID", KioskUtils.getStringPreference("PERM_UUID", ""))
        }
    }

    /**
     * TimeUnit converts 30 seconds to 30000 ms for the tracker.
     */
    suspend fun fetchLocationWithTimeout() =
        LocationTracker(TimeUnit.SECONDS.toMillis(30L)).fetchLocation()

    suspend fun fetchAndStoreLocation() {
        val location = LocationTrackingCallbacks.fetchBestLocation()
        // With no location, nothing is written and earlier stored values stay.
        if (location != null) {
            KioskUtils.putStringPreference("TEMP_LAST_LOCATION_FETCH_LATITUDE", "${location.latitude}")
            KioskUtils.putStringPreference("TEMP_LAST_LOCATION_FETCH_LONGITUDE", "${location.longitude}")
            KioskUtils.putStringPreference("TEMP_LAST_LOCATION_FETCH_ALTITUDE", "${location.altitude}")
            KioskUtils.putStringPreference("TEMP_LAST_LOCATION_ACCURACY", "${location.accuracy}")
            // Values are stored as text, and the store time is in epoch milliseconds taken when
            // writing.
            KioskUtils.putStringPreference("TEMP_LOCATION_STORED_TIME", "${System.currentTimeMillis()}")
        }
    }

    /** Resumes with a no_user result when no user is stored for the portal. */
    suspend fun fetchAuthToken(): ApiResult {
        val context = PeopleKioskApplication.instance.applicationContext
        // The coroutine resumes either directly with no_user or later through TokenResultCallback,
        // which holds the continuation.
        return suspendCancellableCoroutine { continuation ->
            val authRepository = OAuthClient.initInstance(context.applicationContext)
            // An absent portal id is looked up as "".
            val accountId = KioskUtils.getStringPreference("TEMP_PORTAL_ID", "")
            if (TokenStore.getInstance(authRepository.context).loadCredentials(accountId) == null) {
                // Passes an empty cancellation handler, so a cancelled caller needs no cleanup
                // here.
                continuation.resume(ApiResult(null, AuthError.no_user)) { }
            } else {
                val callback = TokenResultCallback(continuation)
                // Credentials are loaded again for the token request rather than reused from the
                // check above.
                AuthCallbackRunner.getInstance(authRepository.context).getToken(
                    TokenStore.getInstance(authRepository.context).loadCredentials(accountId), callback, false
                )
            }
        }
    }
}
