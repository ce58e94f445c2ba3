/*
 * Handles a click on the admin settings screen, with the action chosen by an integer code fixed at
 * construction. Code 0 goes back, first recording an analytics event if a device-credential prompt
 * is still pending. Code 1 hides the low-battery view. Any other code opens a sign-out
 * confirmation dialog: its Yes button runs a DialogActionListener with code 2, and its No button
 * only closes the dialog.
 */
package app.kiosk.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.analytics.engagement.ResourceStrings;
import app.analytics.tracking.EventTracker;
import app.feedback.DialogActionListener;
import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.activities.AdminSettingsActivity;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$Debug;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$Settings;

public final class AdminSettingsClickListener implements View.OnClickListener {
    public final int type;

    public final AdminSettingsActivity activity;

    public AdminSettingsClickListener(int type, AdminSettingsActivity adminSettingsActivity) {
        this.type = type;
        this.activity = adminSettingsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AdminSettingsActivity adminSettingsActivity = this.activity;
                // Leaving while deviceCredentialPending is set is recorded as going back without a
                // choice, and this happens before onBackPressed runs.
                if (adminSettingsActivity.deviceCredentialPending) {
                    ZAEvents$Settings adminLockEnabledAndBackWithoutChoice = ZAEvents$Settings.adminLockEnabledAndBackWithoutChoice;
                    // The event goes to ResourceStrings.logEvent unless it is the logWithoutPII
                    // debug event; EventTracker always receives its value and group id.
                    if ((Object) adminLockEnabledAndBackWithoutChoice != ZAEvents$Debug.logWithoutPII) {
                        ResourceStrings.logEvent(adminLockEnabledAndBackWithoutChoice);
                    }
                    EventTracker.addEvent(adminLockEnabledAndBackWithoutChoice.getValue(),
                            adminLockEnabledAndBackWithoutChoice.getGroupId(), null);
                }
                adminSettingsActivity.onBackPressed();
                return;
            case 1:
                this.activity.hideLowBattery();
                return;
            default:
                AdminSettingsActivity adminSettingsActivity2 = this.activity;
                // The dialog is built on the activity and themed with KioskAlertDialogStyle.
                AlertDialog.Builder builder = new AlertDialog.Builder(adminSettingsActivity2, R.style.KioskAlertDialogStyle);
                builder.setMessage(ResourceStrings.getString(R.string.sign_out_prompt, "getString(...)"));
                builder.setPositiveButton(R.string.yes, new DialogActionListener(2, adminSettingsActivity2));
                // A null listener means No just dismisses the dialog without further action.
                builder.setNegativeButton(R.string.no, null);
                builder.show();
                return;
        }
    }
}
