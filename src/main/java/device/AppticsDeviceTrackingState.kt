package device

import app.core.AppContextHolder
import zennonix.startup.SettingsModel

/** Whether this device may be tracked, from the tracking store the settings screens write. */
class AppticsDeviceTrackingState {
    fun isEnabled(): Boolean = AppContextHolder.getStore().isEnabled()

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
