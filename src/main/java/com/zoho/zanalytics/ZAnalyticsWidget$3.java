/*
 * Reacts to a compound button toggle by creating a fresh ZAnalytics user and, only when Utils
 * reports a context, passing the current activity and a status object wrapping that user to
 * ZAnalytics.updateOptStatus; checked and unchecked pass different status types.
 */
package com.zoho.zanalytics;

import android.widget.CompoundButton;

public class ZAnalyticsWidget$3 implements CompoundButton.OnCheckedChangeListener {
    public ZAnalyticsWidget$3() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ZAnalytics.User user = ZAnalytics.newUser();
            // Without a context nothing is sent, though the user object has already been created.
            if (Utils.getContext() != null) {
                ZAnalytics.updateOptStatus(Utils.getCurrentActivity(), new ZAnalytics$User$8(user));
            }
        } else {
            ZAnalytics.User user2 = ZAnalytics.newUser();
            if (Utils.getContext() != null) {
                ZAnalytics.updateOptStatus(Utils.getCurrentActivity(), new ZAnalytics$User$7(user2));
            }
        }
    }
}
