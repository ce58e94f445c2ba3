/*
 * Click listener for the onboarding screen: action code 0 continues the onboarding flow in the
 * activity, and any other code opens the portal input screen.
 */
package app.kiosk.ui;

import android.content.Intent;
import android.view.View;

import com.zoho.people.kiosk.activities.OnBoardingActivity;
import com.zoho.people.kiosk.activities.PortalInputActivity;

public final class OnBoardingClickListener implements View.OnClickListener {
    public final int action;
    public final OnBoardingActivity activity;

    public OnBoardingClickListener(OnBoardingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        OnBoardingActivity onBoardingActivity = this.activity;
        switch (i) {
            case 0:
                onBoardingActivity.continueOnBoarding();
                return;
            default:
                // An explicit intent names PortalInputActivity directly and uses the onboarding
                // activity as its context.
                onBoardingActivity.startActivity(new Intent(onBoardingActivity, PortalInputActivity.class));
                return;
        }
    }
}
