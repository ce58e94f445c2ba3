/*
 * Click handler for the about and privacy screen, whose kind picks the action: 0 goes back, 1
 * finishes the activity, 2 opens feedback, and any other kind opens the phone dialer with the
 * support number.
 */
package app.kiosk.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.feedback.FeedbackController;
import com.zoho.people.kiosk.PeopleKioskApplication;
import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.activities.AboutPrivacyActivity;

public final class AboutPrivacyClickListener implements View.OnClickListener {

    public final AboutPrivacyActivity activity;
    public final int kind;

    public AboutPrivacyClickListener(AboutPrivacyActivity aboutPrivacyActivity, int kind) {
        this.kind = kind;
        this.activity = aboutPrivacyActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.goBack();
                return;
            case 1:
                this.activity.finish();
                return;
            case 2:
                FeedbackController.startFeedbackActivity(FeedbackController.INSTANCE, this.activity, "0", 12);
                return;
            default:
                try {
                    // ACTION_DIAL fills the dialer with the number from the support_contact string
                    // but does not place the call.
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + PeopleKioskApplication.instance.getResources().getString(R.string.support_contact)));
                    this.activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this.activity.getApplicationContext(), R.string.feature_not_supported, Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }
}
