/*
 * Shows the kiosk admin settings list and guards it with an optional admin lock, either a device
 * credential or biometric prompt or an app PIN, chosen by two boolean preferences. onResume
 * rebuilds the rows and a fresh adapter each time, then decides whether to ask for the lock.
 * onActivityResult handles the lock screens and the PIN and credential setup flows by request
 * code. The instance flag awaitingLockResult and the static skipNextResume together stop a return
 * from a lock screen, or from a screen this activity started, from prompting again.
 */
package com.zoho.people.kiosk.activities

import app.alvitia.MultiTypeListAdapter
import android.app.KeyguardManager
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DefaultItemAnimator
import com.zoho.people.kiosk.R
import com.zoho.people.kiosk.zennonix.events.`ZAEvents$Settings` as SettingsEvents
import zennonix.ui.binding.ListLayoutBinding
import app.logging.ZennonixLogger
import app.kiosk.ui.AdminLockDisableCallable
import app.kiosk.ui.AdminSettingsClickListener
import app.kiosk.ui.AdminSettingsTask
import app.kiosk.ui.ConfigSupplier
import app.kiosk.ui.LowBatteryActivity
import app.kiosk.ui.SettingsData
import app.biometric.KioskUtils
import com.zoho.people.kiosk.PeopleKioskApplication

class AdminSettingsActivity : LowBatteryActivity() {

    lateinit var settingsAdapter: MultiTypeListAdapter
    /**
     * The binding is whatever AdminSettingsTask(2, this).get() returns, cast to ListLayoutBinding,
     * and it is first built when onCreate passes its root view to setContentView.
     */
    val binding by lazy { AdminSettingsTask(2, this).get() as ListLayoutBinding }
    /**
     * Each key is the type given to a SettingsData row and the value indexOfType searches for, so
     * the admin lock row is found by its key rather than by a fixed position.
     */
    @JvmField val profileKey = "profile"
    @JvmField val kioskNameKey = "kiosk_name"
    @JvmField val lensFacingKey = "lens_facing"
    @JvmField val captureSelectionKey = "capture_selection"
    @JvmField val adminLockKey = "admin_lock"
    @JvmField val kioskModeKey = "kiosk_mode"
    @JvmField val feedbackKey = "feedback"
    @JvmField val shakeForFeedbackKey = "shake_for_feedback"
    @JvmField val sendLogsKey = "send_logs"
    @JvmField val aboutKey = "about"
    @JvmField val termsKey = "terms"
    @JvmField val privacyPolicyKey = "privacy_policy"
    @JvmField val privacyPreferencesKey = "privacy_preferences"
    @JvmField val moreAppsKey = "more_apps"
    @JvmField val signOutKey = "sign_out"
    @JvmField val settingsItems = ArrayList<SettingsData>()
    /**
     * Starts true so the first onResume after creation only clears it instead of prompting;
     * onActivityResult sets it true again so the resume that follows any returned result is
     * skipped in the same way.
     */
    private var awaitingLockResult = true
    @JvmField var pinPending = false
    @JvmField var deviceCredentialPending = false

    companion object {
        /**
         * Static, so it can be set before leaving for another screen to suppress the lock check on
         * the next resume; it is cleared once used.
         */
        @JvmField
        var skipNextResume = false

        @JvmStatic
        fun checkAdminLock(requestCode: Int, activity: AdminSettingsActivity) {
            if (KioskUtils.getBooleanPreference("PIN_ENABLE_ADMIN_LOCK_DEVICE")) {
                KioskUtils.authenticateWithBiometrics(activity, requestCode, AdminLockDisableCallable(requestCode, activity), AdminSettingsTask(0, activity))
            } else if (KioskUtils.getBooleanPreference("PIN_ENABLE_ADMIN_LOCK_PIN")) {
                KioskUtils.openAdminLockPin(activity, requestCode)
            }
        }
    }

    fun enablePinLock(resultCode: Int) {
        ZennonixLogger.analyticsLog(SettingsEvents.adminLockPINEnable)
        startActivityForResult(Intent(this, AdminLockPinActivity::class.java).putExtra("mode", 0), resultCode)
    }

    /**
     * Clears deviceCredentialPending first; if the keyguard has no secure PIN, pattern or
     * password, only onDeviceUnsecured runs, otherwise only onSecureLockEnabled runs.
     */
    fun enableDeviceCredentialLock(onSecureLockEnabled: () -> Any?, onDeviceUnsecured: () -> Any?) {
        ZennonixLogger.analyticsLog(SettingsEvents.adminLockDeviceCredentialEnable)
        deviceCredentialPending = false
        val km = applicationContext.getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        if (!km.isKeyguardSecure) {
            onDeviceUnsecured()
            return
        }
        onSecureLockEnabled()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        awaitingLockResult = true
        if (resultCode == RESULT_OK) {
            // 10001 and 10002 are the entry checks by credential and by PIN started in onResume,
            // 10003 turns the lock off, 10004 is the result of the PIN setup screen, and 10005 and
            // 10006 lead to credential or PIN setup.
            when (requestCode) {
                // Admin lock turned off
                10003 -> {
                    // Both flags are cleared together so neither lock branch in onResume or
                    // checkAdminLock fires again.
                    KioskUtils.putBooleanPreference("PIN_ENABLE_ADMIN_LOCK_PIN", false)
                    KioskUtils.putBooleanPreference("PIN_ENABLE_ADMIN_LOCK_DEVICE", false)
                    ZennonixLogger.analyticsLog(SettingsEvents.adminLockDisable)
                    settingsAdapter.notifyItemChanged(settingsAdapter.indexOfType(adminLockKey))
                }
                // PIN lock set
                10004 -> {
                    // Clearing the device flag keeps the two locks exclusive, because the
                    // device-credential branch is checked first and would otherwise still win.
                    KioskUtils.putBooleanPreference("PIN_ENABLE_ADMIN_LOCK_PIN", true)
                    KioskUtils.putBooleanPreference("PIN_ENABLE_ADMIN_LOCK_DEVICE", false)
                    settingsAdapter.notifyItemChanged(settingsAdapter.indexOfType(adminLockKey))
                }
                10005 -> enableDeviceCredentialLock(ConfigSupplier(0), AdminSettingsTask(1, this))
                // Chains straight into PIN setup, whose own successful result comes back later as
                // 10004.
                10006 -> enablePinLock(10004)
            }
        } else if (requestCode == 10001 || requestCode == 10002) {
            // A failed or cancelled entry check closes the settings, so they cannot be reached
            // without passing the lock.
            finish()
        } else if (requestCode == 10003) {
            // Turning the lock off did not succeed, so the row is redrawn to match the unchanged
            // preferences.
            settingsAdapter.notifyItemChanged(settingsAdapter.indexOfType(adminLockKey))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootView)
        setLowBatteryView(binding.alert.root)
        binding.alert.closeButton.setOnClickListener(AdminSettingsClickListener(1, this))
        // Clears any value left over from an earlier instance so it cannot swallow a later resume
        // of this one.
        skipNextResume = false
    }

    override fun onResume() {
        super.onResume()
        binding.image.setOnClickListener(AdminSettingsClickListener(0, this))
        // Rows are rebuilt on every resume from current preferences: send logs appears only when
        // logging is allowed, and privacy preferences is left out when the saved region is .ae.
        settingsItems.apply {
            clear()
            add(SettingsData("", profileKey))
            add(SettingsData("", kioskNameKey))
            add(SettingsData("", lensFacingKey))
            add(SettingsData(PeopleKioskApplication.instance.resources.getString(R.string.admin_lock), adminLockKey))
            add(SettingsData(PeopleKioskApplication.instance.resources.getString(R.string.kiosk_mode), kioskModeKey))
            add(SettingsData("", captureSelectionKey))
            add(SettingsData(PeopleKioskApplication.instance.resources.getString(R.string.feedback), feedbackKey))
            add(SettingsData(PeopleKioskApplication.instance.resources.getString(R.string.shake_for_feedback), shakeForFeedbackKey))
            if (ZennonixLogger.isLoggingAllowed()) {
                add(SettingsData(PeopleKioskApplication.instance.resources.getString(R.string.send_logs), sendLogsKey))
            }
            add(SettingsData(PeopleKioskApplication.instance.resources.getString(R.string.about) + "  (1.0.13)", aboutKey))
            add(SettingsData(PeopleKioskApplication.instance.resources.getString(R.string.terms_of_service), termsKey))
            add(SettingsData(PeopleKioskApplication.instance.resources.getString(R.string.privacy_policy), privacyPolicyKey))
            if (KioskUtils.getStringPreference("PERM_SELECTED_REGION", "") != ".ae") {
                add(SettingsData(PeopleKioskApplication.instance.resources.getString(R.string.privacy_preferences), privacyPreferencesKey))
            }
            add(SettingsData(PeopleKioskApplication.instance.resources.getString(R.string.more_apps), moreAppsKey))
            add(SettingsData(PeopleKioskApplication.instance.resources.getString(R.string.sign_out), signOutKey))
        }

        // A new adapter is created on each resume, and it is the one onActivityResult later
        // refreshes by key.
        settingsAdapter = MultiTypeListAdapter(this, settingsItems)
        binding.list.run {
            layoutManager = LinearLayoutManager(this@AdminSettingsActivity)
            itemAnimator = DefaultItemAnimator()
            adapter = settingsAdapter
        }

        // Checked after the list is rebuilt, so a skipped resume still shows fresh rows, and it
        // leaves awaitingLockResult as it was.
        if (skipNextResume) {
            skipNextResume = false
            return
        }

        // Example: open settings, leave the app and come back; the first resume already cleared
        // the flag, so this resume asks for the lock, and a failure returns 10001 or 10002 and
        // finishes the activity.
        if (!awaitingLockResult) {
            if (KioskUtils.getBooleanPreference("PIN_ENABLE_ADMIN_LOCK_DEVICE")) {
                KioskUtils.authenticateWithBiometrics(this, 10001, ConfigSupplier(1), AdminSettingsTask(3, this))
            } else if (KioskUtils.getBooleanPreference("PIN_ENABLE_ADMIN_LOCK_PIN")) {
                KioskUtils.openAdminLockPin(this, 10002)
            }
        } else {
            awaitingLockResult = false
        }
    }
}
