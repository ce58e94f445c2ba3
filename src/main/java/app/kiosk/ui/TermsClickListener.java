package app.kiosk.ui;

import android.view.View;

import com.zoho.people.kiosk.activities.TermsOfServiceActivity;

/**
 * Type 0 closes the low-battery alert on the terms screen. Any other type closes the terms screen
 * with finish().
 */
public final class TermsClickListener implements View.OnClickListener {
    public final int type;

    public final TermsOfServiceActivity activity;

    public TermsClickListener(TermsOfServiceActivity termsOfServiceActivity, int type) {
        this.type = type;
        this.activity = termsOfServiceActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.activity.hideLowBattery();
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
