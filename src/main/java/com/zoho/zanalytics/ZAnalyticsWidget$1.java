/*
 * Listens for a compound button toggle and, only while Utils reports a context, passes the current
 * activity to ZAnalytics.updateOptStatus, with a different status object for checked and
 * unchecked.
 */
package com.zoho.zanalytics;

import android.widget.CompoundButton;

public class ZAnalyticsWidget$1 implements CompoundButton.OnCheckedChangeListener {
    public ZAnalyticsWidget$1() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (Utils.getContext() != null) {
                ZAnalytics.updateOptStatus(Utils.getCurrentActivity(), new ZAnalytics$8());
            }
        } else if (Utils.getContext() != null) {
            ZAnalytics.updateOptStatus(Utils.getCurrentActivity(), new ZAnalytics$9());
        }
    }
}
