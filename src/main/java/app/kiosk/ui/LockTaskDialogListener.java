/*
 * Handles a dialog button press on the PIN screen. It first takes the activity out of lock task
 * mode, then calls KioskUtils.runOnMainThread with true when the action code is 0 and false for
 * any other code.
 */
package app.kiosk.ui;

import android.app.Activity;
import android.content.DialogInterface;

import app.biometric.KioskUtils;

import com.zoho.people.kiosk.activities.AdminLockPinActivity;

public final class LockTaskDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final AdminLockPinActivity activity;

    public LockTaskDialogListener(AdminLockPinActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.action;
        Activity activity = this.activity;
        switch (i2) {
            case 0:
                // stopLockTask comes first in both branches, so lock task mode is left before the
                // follow-up call.
                activity.stopLockTask();
                KioskUtils.runOnMainThread(true);
                return;
            default:
                activity.stopLockTask();
                KioskUtils.runOnMainThread(false);
                return;
        }
    }
}
