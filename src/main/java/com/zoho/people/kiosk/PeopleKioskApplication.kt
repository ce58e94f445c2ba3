/*
 * Sets up process-wide state when the app process starts. The constructor stores the instance in
 * two companion fields. onCreate then registers a default-network callback, configures the
 * startup, tracking, rating and theme singletons, and forces light mode. It also restores the
 * accounts SDK when a portal id is saved and subscribes a battery receiver. After that it adds a
 * process lifecycle observer that logs resume and stop, registers activity callbacks, starts shake
 * feedback, writes a persistent UUID once, and wraps the existing default uncaught-exception
 * handler. Because the companion fields are lateinit, reading them before the constructor runs
 * throws.
 */
package com.zoho.people.kiosk

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.zoho.people.kiosk.receivers.BatteryLevelReceiver
import errors.UncaughtErrorHandler
import app.feedback.FeedbackController
import app.logging.ZennonixLogger
import rating.RatingConfig
import zennonix.startup.ZennonixStarter
import theme.ThemeConfig
import tracking.TrackingControl
import app.biometric.KioskUtils
import app.biometric.LocationTrackingCallbacks
import app.biometric.NetworkStateCallback
import java.util.UUID

class PeopleKioskApplication : Application() {
    /**
     * Assigned in the constructor rather than in onCreate, so the companion fields are already set
     * when onCreate runs, including the connectivity lookup that reads instance.
     */
    init {
        instance = this
        appInstance = this
    }

    override fun onCreate() {
        super.onCreate()

        val connectivityManager = PeopleKioskApplication.instance.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerDefaultNetworkCallback(NetworkStateCallback(this))

        // All the library setup calls sit in one catch-all block, so a throw from any call skips
        // every assignment after it and is swallowed, and startup continues with whatever
        // configuration was applied before it.
        try {
            ZennonixStarter.enabled = true
            ZennonixStarter.initialize(instance)
            TrackingControl.setEnabled(true)
            RatingConfig.promptEnabled = true
            ThemeConfig.themeRes = R.style.ZennonixTheme
            ThemeConfig.dialogThemeRes = R.style.ZennonixDialogStyle
            ThemeConfig.customThemeEnabled = true
            RatingConfig.autoPromptEnabled = false
            RatingConfig.launchThreshold = 2
            RatingConfig.ratingThreshold = 2.5f
        } catch (e: Throwable) {
        }

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // When the key is absent, the lookup returns its default, so the accounts SDK is
        // initialized only when a portal id has been stored earlier.
        val message = KioskUtils.getStringPreference("TEMP_PORTAL_ID", "")
        if (message != "") {
            KioskUtils.initAccountsSdk(message)
        }

        // Battery state events
        receiver = BatteryLevelReceiver()
        // One filter collects low-battery, power connected and disconnected, and battery-changed
        // broadcasts plus two custom action strings; ACTION_BATTERY_CHANGED is sticky, so the
        // receiver gets the current battery state as soon as it is registered.
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_LOW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ifilter.addAction("battery_low")
        }
        ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        ifilter.addAction(Intent.ACTION_POWER_CONNECTED)
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        ifilter.addAction("plugged")
        // From API 33 the export flag is accepted, and RECEIVER_NOT_EXPORTED stops other apps from
        // sending broadcasts to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(this, receiver, ifilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, ifilter)
        }

        // Only onResume and onStop do anything, logging when the app as a whole enters or leaves
        // the foreground; ProcessLifecycleOwner sends onStop with a short delay after the last
        // activity stops.
        val kioskProcessLifecycleObserver = object : DefaultLifecycleObserver {

            override fun onCreate(owner: LifecycleOwner) {
            }

            override fun onStart(owner: LifecycleOwner) {
            }

            override fun onResume(owner: LifecycleOwner) {
                ZennonixLogger.logWithTag("", "Kiosk ProcessLifecycleOwner Resumed")
            }

            override fun onPause(owner: LifecycleOwner) {
            }

            override fun onStop(owner: LifecycleOwner) {
                ZennonixLogger.logWithTag("", "Kiosk ProcessLifecycleOwner Stopped")
            }

            override fun onDestroy(owner: LifecycleOwner) {
            }
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(kioskProcessLifecycleObserver)

        registerActivityLifecycleCallbacks(LocationTrackingCallbacks)
        FeedbackController.startShakeFeedback()

        // The UUID is generated only when none is stored, so the same value is kept across
        // launches until app data is cleared.
        if (KioskUtils.getStringPreference("PERM_UUID", "") == "") {
            val uuid = UUID.randomUUID().toString()
            KioskUtils.putStringPreference("PERM_UUID", uuid)
        }

        // The previous handler is handed to the new one, and because this runs last it wraps
        // whatever handler the setup calls above may have installed.
        val ohcer = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(UncaughtErrorHandler(ohcer))
    }

    companion object {
        lateinit var appInstance: PeopleKioskApplication
        lateinit var instance: PeopleKioskApplication

        /**
         * Holds the battery receiver registered in onCreate against the application context, which
         * lives as long as the process.
         */
        lateinit var receiver: BatteryLevelReceiver
    }
}
