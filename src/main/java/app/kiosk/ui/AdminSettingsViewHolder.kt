/*
 * Binds one row of the admin settings list to its views and turns taps on the row into changes to
 * lock task mode, the admin lock and shake-for-feedback. The binding is built once when the holder
 * is created. The init block then wires the listeners, and reset refreshes the row from
 * activity.settingsItems at bindingAdapterPosition each time it is shown. Whether the admin lock
 * is on is not held in the holder but read from two boolean preferences, one for the device
 * credential and one for a separate PIN, and the static handleSettingToggle writes those same
 * preferences. Rows whose type matches none of the three toggle keys show only a name and an
 * arrow.
 */
package app.kiosk.ui

import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.analytics.EventLogger
import app.biometric.KioskUtils
import app.analytics.tracking.EventTracker
import app.feedback.FeedbackController
import app.feedback.ShakeRegistrar
import app.kiosk.feedback.SettingsBinding
import config.ConfigFlags as DebugMode
import app.modules.ModuleProvider
import com.zoho.people.kiosk.R
import com.zoho.people.kiosk.activities.AdminSettingsActivity
import com.zoho.people.kiosk.zennonix.events.`ZAEvents$Debug` as DebugEvents
import com.zoho.people.kiosk.zennonix.events.`ZAEvents$Settings` as SettingsEvents
import com.zoho.people.kiosk.KioskHelpers

/**
 * The activity is kept so that reset and the listeners can read its settingsItems, its type keys
 * and its pending flags.
 */
class AdminSettingsViewHolder(
    @JvmField
    val activity: AdminSettingsActivity,
    itemView: View
) : ItemViewHolder(itemView) {

    // Looks up every child view of the item layout; a missing one fails with the id that was not found.
    @JvmField
    val binding: SettingsBinding = run {
        // missingId is moved forward before each lookup, so the exception names the first view
        // that was not found. The Space and Barrier are only checked for presence and are not kept
        // in the binding.
        var missingId = R.id.arrow
        val arrow = ViewBindings.findChildViewById<AppCompatImageView>(itemView, R.id.arrow)
        if (arrow != null) {
            missingId = R.id.choose_admin_lock
            val chooseAdminLock = ViewBindings.findChildViewById<RadioGroup>(itemView, R.id.choose_admin_lock)
            if (chooseAdminLock != null) {
                missingId = R.id.device_credential
                val deviceCredential = ViewBindings.findChildViewById<RadioButton>(itemView, R.id.device_credential)
                if (deviceCredential != null) {
                    missingId = R.id.lower_space
                    if (ViewBindings.findChildViewById<Space>(itemView, R.id.lower_space) != null) {
                        missingId = R.id.separate_pin
                        val separatePin = ViewBindings.findChildViewById<RadioButton>(itemView, R.id.separate_pin)
                        if (separatePin != null) {
                            missingId = R.id.setting_name
                            val settingName = ViewBindings.findChildViewById<AppCompatTextView>(itemView, R.id.setting_name)
                            if (settingName != null) {
                                missingId = R.id.switchAndArrowBarrier
                                if (ViewBindings.findChildViewById<Barrier>(itemView, R.id.switchAndArrowBarrier) != null) {
                                    missingId = R.id.switch_option
                                    val switchOption = ViewBindings.findChildViewById<SwitchCompat>(itemView, R.id.switch_option)
                                    if (switchOption != null) {
                                        // The root of the item layout must be a ConstraintLayout;
                                        // any other root fails here with a ClassCastException.
                                        itemView as ConstraintLayout
                                        return@run SettingsBinding(
                                            arrow,
                                            chooseAdminLock,
                                            deviceCredential,
                                            separatePin,
                                            settingName,
                                            switchOption
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null; getResourceName turns the
        // numeric id into a readable resource name for the message.
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    init {
        // The name gets the bold face; the two radio options share the regular face.
        KioskHelpers.setFont(binding.settingName, "Acme Sans Bold.ttf")
        KioskHelpers.setFonts("Acme Sans Regular.ttf", binding.deviceCredential, binding.separatePin)

        // The last argument tells apart taps on the name and arrow (0) from taps on the switch
        // (1). One listener instance serves both the name and the arrow.
        val settingsItemClick = SettingsItemClickListener(activity, this, binding, 0)

        binding.settingName.setOnClickListener(settingsItemClick)
        binding.arrow.setOnClickListener(settingsItemClick)
        binding.switchOption.setOnClickListener(SettingsItemClickListener(activity, this, binding, 1))
        // Changes in the lock-mode radio group go to their own listener, separate from the
        // switch's click listener.
        binding.chooseAdminLock.setOnCheckedChangeListener(LockModeChangeListener(binding, activity, this))
    }

    /**
     * The row must be bound, because settingsItems is indexed with bindingAdapterPosition on each
     * lookup below.
     */
    override fun reset() {
        val binding = binding

        binding.settingName.text = activity.settingsItems[bindingAdapterPosition].displayName

        // Hidden by default, so a recycled row never keeps a radio group that is visible; only the
        // admin lock case may show it again.
        binding.chooseAdminLock.visibility = View.GONE

        when (activity.settingsItems[bindingAdapterPosition].type) {
            // Types other than these three keys show the arrow and hide the switch.
            activity.adminLockKey, activity.kioskModeKey, activity.shakeForFeedbackKey -> {

                binding.switchOption.visibility = View.VISIBLE
                binding.arrow.visibility = View.GONE

                // The type is read again to choose among the three toggle keys, after the outer
                // when has already set the switch-and-arrow visibility they share.
                when (activity.settingsItems[bindingAdapterPosition].type) {
                    activity.adminLockKey -> {
                        val keyguardManager =
                            activity.applicationContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

                        // Both flags come from stored preferences, so the row shows what was
                        // saved, not what was last tapped.
                        val adminLockDeviceAvailable =
                            KioskUtils.getBooleanPreference("PIN_ENABLE_ADMIN_LOCK_DEVICE")
                        val adminLockPinAvailable =
                            KioskUtils.getBooleanPreference("PIN_ENABLE_ADMIN_LOCK_PIN")

                        // When neither the modes are enabled
                        if (!adminLockDeviceAvailable && !adminLockPinAvailable) {
                            // Neither mode is stored: the switch is off, and clearCheck removes
                            // any radio selection left over from an earlier bind.
                            binding.switchOption.isChecked = false
                            binding.chooseAdminLock.visibility = View.GONE
                            binding.chooseAdminLock.clearCheck()
                        } else {
                            // A stored PIN takes precedence over the device credential.
                            if (adminLockPinAvailable) {
                                binding.switchOption.isChecked = true
                                binding.chooseAdminLock.visibility = View.VISIBLE
                                // Marks the PIN mode as pending on the activity whenever a stored
                                // PIN is found.
                                activity.pinPending = true
                                binding.separatePin.isChecked = true
                            } else if (adminLockDeviceAvailable && !keyguardManager.isKeyguardSecure) {
                                // The device credential was chosen but the device has no secure lock anymore.
                                binding.switchOption.isChecked = false
                                binding.chooseAdminLock.visibility = View.GONE
                                // Clears the stored device mode. For example, with device=true,
                                // pin=false and no secure keyguard, the switch shows off and the
                                // next reset takes the neither-enabled branch.
                                KioskUtils.putBooleanPreference("PIN_ENABLE_ADMIN_LOCK_DEVICE", false)
                            } else {
                                binding.switchOption.isChecked = true
                                binding.chooseAdminLock.visibility = View.VISIBLE
                                binding.deviceCredential.isChecked = true
                            }
                        }
                    }
                    // lockTaskModeState is compared with LOCK_TASK_MODE_NONE, so both pinned and
                    // locked states count as on.
                    activity.kioskModeKey -> {

                        // Reflects whether the task is currently locked.
                        binding.switchOption.isChecked =
                            (activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).lockTaskModeState != ActivityManager.LOCK_TASK_MODE_NONE
                    }
                    activity.shakeForFeedbackKey -> {
                        // When FeedbackController is disabled the switch is always off. Otherwise
                        // a missing dontShowShakePopUp preference defaults to true, which shows
                        // the switch as on.
                        binding.switchOption.isChecked =
                            if (FeedbackController.isEnabled) {
                                FeedbackController.preferenceStore.getPreferences().getBoolean("dontShowShakePopUp", true)
                            } else {
                                false
                            }
                        // Each reset of a shake row replaces the controller's single callback, so
                        // only the most recently bound row follows later changes.
                        FeedbackController.shakeSwitchListener = { isChecked: Boolean ->
                            binding.switchOption.isChecked = isChecked
                        }
                    }
                }
            }
            else -> {
                binding.switchOption.visibility = View.GONE
                binding.arrow.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Static helpers, so that handleSettingToggle can be called with only the activity, the
     * binding and the row type.
     */
    companion object {
        @JvmStatic
        fun handleSettingToggle(
            activity: AdminSettingsActivity,
            binding: SettingsBinding,
            type: String
        ) {
            when (type) {
                activity.kioskModeKey -> {
                    // The switch state is read after the tap, so true means the user has just
                    // turned the setting on.
                    when (binding.switchOption.isChecked) {
                        true -> {
                            activity.startLockTask() // Locks the task

                            track(SettingsEvents.kioskModeEnable)
                        }
                        false -> {
                            activity.stopLockTask() // Unlocks the task

                            track(SettingsEvents.kioskModeDisable)
                        }
                    }
                }
                activity.adminLockKey -> {
                    when (binding.switchOption.isChecked) {
                        // Turning on only shows the radio group and marks the device credential as
                        // pending; no preference is written until a mode is picked.
                        true -> {
                            binding.chooseAdminLock.visibility = View.VISIBLE
                            activity.deviceCredentialPending = true
                        }
                        false -> {

                            val adminLockDeviceEnabled =
                                KioskUtils.getBooleanPreference("PIN_ENABLE_ADMIN_LOCK_DEVICE")

                            val adminLockPinEnabled =
                                KioskUtils.getBooleanPreference("PIN_ENABLE_ADMIN_LOCK_PIN")

                            // While either mode is still stored, the activity's checkAdminLock
                            // handles turning it off, and nothing is cleared here.
                            if (adminLockPinEnabled || adminLockDeviceEnabled) {
                                // A lock mode is still stored, so the activity decides how to turn it off.
                                AdminSettingsActivity.checkAdminLock(10003, activity)
                            } else {
                                // With nothing stored, the pending flag, the radio group and both
                                // preferences are all reset, so the next reset shows the switch
                                // off.
                                activity.deviceCredentialPending = false
                                binding.chooseAdminLock.clearCheck()
                                binding.chooseAdminLock.visibility = View.GONE
                                KioskUtils.putBooleanPreference("PIN_ENABLE_ADMIN_LOCK_PIN", false)
                                KioskUtils.putBooleanPreference("PIN_ENABLE_ADMIN_LOCK_DEVICE", false)
                            }
                        }
                    }
                }
                activity.shakeForFeedbackKey -> {
                    when (binding.switchOption.isChecked) {
                        true -> {
                            track(SettingsEvents.shakeForFeedbackEnable)

                            // The event is always tracked, but the shake setting and the sensor
                            // listener change only while FeedbackController is enabled.
                            if (FeedbackController.isEnabled) {
                                FeedbackController.setShakeFeedbackEnabled(true)
                                (ModuleProvider.shakeRegistrarProvider.get() as ShakeRegistrar).registerShakeListener()
                            }
                        }
                        false -> {
                            track(SettingsEvents.shakeForFeedbackDisable)

                            if (FeedbackController.isEnabled) {
                                FeedbackController.setShakeFeedbackEnabled(false)
                                val shakeRegistrar = ModuleProvider.shakeRegistrarProvider.get() as ShakeRegistrar
                                // The safe call skips unregistering when the registrar has no
                                // SensorManager.
                                shakeRegistrar.sensorManager?.unregisterListener(shakeRegistrar.shakeDetector)
                                if (DebugMode.isLoggingEnabled()) {
                                    Log.d("Zennonix Debug", "ZennonixFeedback - Unregistered SensorManager.", null)
                                }
                            }
                        }
                    }
                }
            }
        }

        // Logs the event unless it is the PII-free log event, then records it for analytics.
        private fun track(eventProtocol: SettingsEvents) {
            // This is an identity comparison against a single event object. The cast to Any lets a
            // SettingsEvents value be compared with the DebugEvents one.
            if ((eventProtocol as Any) !== DebugEvents.logWithoutPII) {
                EventLogger.logEvent(eventProtocol)
            }
            // Every event is added to EventTracker with its value and groupId, whether or not it
            // was logged above.
            EventTracker.addEvent(eventProtocol.value, eventProtocol.groupId, null)
        }
    }
}
