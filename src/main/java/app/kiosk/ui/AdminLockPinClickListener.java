/*
 * Click handler for the admin lock PIN screen whose kind selects the action: 0 calls goBack, 1
 * runs the activity's normal back handling, and any other kind shows the forgot-PIN dialog.
 */
package app.kiosk.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.analytics.engagement.ResourceStrings;
import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.activities.AdminLockPinActivity;

public final class AdminLockPinClickListener implements View.OnClickListener {

    public final AdminLockPinActivity activity;
    public final int kind;

    public AdminLockPinClickListener(AdminLockPinActivity adminLockPinActivity, int kind) {
        this.kind = kind;
        this.activity = adminLockPinActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.goBack();
                return;
            case 1:
                this.activity.onBackPressed();
                return;
            default:
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity, R.style.KioskAlertDialogStyle);
                dialogBuilder.setTitle(ResourceStrings.getString(R.string.forgot_pin_title, "getString(...)"));
                dialogBuilder.setMessage(ResourceStrings.getString(R.string.forgot_pin_prompt, "getString(...)"));
                // OK hands control to LockTaskDialogListener with kind 0; Cancel has no listener,
                // so tapping it only closes the dialog.
                dialogBuilder.setPositiveButton(R.string.ok, new LockTaskDialogListener(this.activity, 0));
                dialogBuilder.setNegativeButton(R.string.cancel, null);
                dialogBuilder.show();
                return;
        }
    }
}
