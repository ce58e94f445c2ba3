/*
 * Sets the settings screen's progress indicator as a Runnable, so the change can be posted to run
 * later. A visibility code of 0 shows it; any other value hides it with GONE.
 */
package app.kiosk.ui;

import android.view.View;
import com.zoho.people.kiosk.activities.AdminSettingsActivity;

public final class ProgressVisibilityRunnable implements Runnable {
    public final AdminSettingsActivity activity;
    /**
     * A selector, not a View constant: passing View.INVISIBLE (4) still yields GONE.
     */
    public final int visibility;

    public ProgressVisibilityRunnable(int i, AdminSettingsActivity adminSettingsActivity) {
        this.visibility = i;
        this.activity = adminSettingsActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.visibility) {
            case 0:
                this.activity.getBinding().progress.setVisibility(View.VISIBLE);
                break;
            default:
                this.activity.getBinding().progress.setVisibility(View.GONE);
                break;
        }
    }
}
