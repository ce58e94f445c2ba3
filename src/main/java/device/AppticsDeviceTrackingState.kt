package device

import app.core.AppContextHolder
import zennonix.startup.SettingsModel

/** Whether this device may be tracked, from the tracking store the settings screens write. */
open class AppticsDeviceTrackingState {
    open fun isEnabled(): Boolean = AppContextHolder.getStore().isEnabled()

    /** The tracking level (a SettingsModel code), -1 when none was chosen. */
    fun trackingStatus(): Int = AppContextHolder.getStore().level

    fun isCrashTrackingEnabled(): Boolean = isEnabled() && SettingsModel.of(trackingStatus()).isCrashTrackingEnabled

    fun isUsageTrackingEnabled(): Boolean = isEnabled() && SettingsModel.of(trackingStatus()).isUsageTrackingEnabled

    /** Whether reports may carry the user. */
    fun isPiiAllowed(): Boolean = SettingsModel.of(trackingStatus()).isPiiAllowed

    /** Writes the device's tracking state to the preferences the reports read. */
    fun track() {
        AppContextHolder.getPreferences().edit().putBoolean("deviceTracked", isEnabled()).apply()
    }
}

/**
 * The crash tracker's view of the tracking state: on only while tracking is on and crash reports
 * are shared (the privacy preferences' crash switch), as the crash pieces read isEnabled().
 */
class CrashTrackingState : AppticsDeviceTrackingState() {
    override fun isEnabled(): Boolean = super.isEnabled() && SettingsModel.of(trackingStatus()).isCrashTrackingEnabled
}
