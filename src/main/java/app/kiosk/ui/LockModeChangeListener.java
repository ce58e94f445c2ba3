/*
 * Reacts to the admin-lock radio group, choosing between a device-credential lock and a separate
 * PIN. Both branches act only for their own id while that radio reports checked, and both clear
 * deviceCredentialPending. If the activity's pinPending flag is set, the change only clears that
 * flag and does nothing else, so a flag set elsewhere cancels the next matching change. Otherwise,
 * when the other lock's preference is on, checkAdminLock runs with a request code (10005 or
 * 10006). When it is off, the chosen lock is enabled directly.
 */
package app.kiosk.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.biometric.KioskUtils;
import app.kiosk.feedback.SettingsBinding;
import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.activities.AdminSettingsActivity;

public final class LockModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final AdminSettingsActivity activity;
    public final SettingsBinding binding;
    public final AdminSettingsViewHolder holder;

    public LockModeChangeListener(SettingsBinding settingsBinding, AdminSettingsActivity adminSettingsActivity, AdminSettingsViewHolder adminSettingsViewHolder) {
        this.binding = settingsBinding;
        this.activity = adminSettingsActivity;
        this.holder = adminSettingsViewHolder;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        SettingsBinding settingsBinding = this.binding;
        AdminSettingsActivity adminSettingsActivity = this.activity;
        // The device-credential branch acts only while its radio reports checked; otherwise the
        // change is ignored.
        if (i == R.id.device_credential) {
            if (((RadioButton) settingsBinding.deviceCredential).isChecked()) {
                adminSettingsActivity.deviceCredentialPending = false;
                if (!adminSettingsActivity.pinPending) {
                    AdminSettingsViewHolder adminSettingsViewHolder = this.holder;
                    // With the PIN admin lock on, the switch goes through checkAdminLock(10005).
                    // Otherwise enableDeviceCredentialLock receives MultiActionSupplier action 0,
                    // which turns off the device-lock preference, unchecks the holder's toggle and
                    // shows the add-credential dialog.
                    if (KioskUtils.getBooleanPreference("PIN_ENABLE_ADMIN_LOCK_PIN")) {
                        AdminSettingsActivity.checkAdminLock(10005, adminSettingsActivity);
                        return;
                    } else {
                        adminSettingsActivity.enableDeviceCredentialLock(new ConfigSupplier(2), new MultiActionSupplier(adminSettingsViewHolder, 0, adminSettingsActivity));
                        return;
                    }
                }
                adminSettingsActivity.pinPending = false;
                return;
            }
            return;
        }
        // Any other id, or separate_pin while it is unchecked, is ignored.
        if (i != R.id.separate_pin || !((RadioButton) settingsBinding.separatePin).isChecked()) {
            return;
        }
        adminSettingsActivity.deviceCredentialPending = false;
        if (adminSettingsActivity.pinPending) {
            adminSettingsActivity.pinPending = false;
            return;
        }
        // Mirrors the device branch with the preferences swapped: an active device lock is checked
        // with 10006 first, otherwise the PIN lock is enabled with 10002.
        if (KioskUtils.getBooleanPreference("PIN_ENABLE_ADMIN_LOCK_DEVICE")) {
            AdminSettingsActivity.checkAdminLock(10006, adminSettingsActivity);
        } else {
            adminSettingsActivity.enablePinLock(10002);
        }
    }
}
