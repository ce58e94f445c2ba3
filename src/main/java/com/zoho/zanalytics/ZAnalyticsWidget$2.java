/*
 * Listens for a compound button's checked-state changes and branches on whether the button was
 * turned on or off.
 */
package com.zoho.zanalytics;

import android.widget.CompoundButton;

public class ZAnalyticsWidget$2 implements CompoundButton.OnCheckedChangeListener {
    public ZAnalyticsWidget$2() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            throw null;
        }
        throw null;
    }
}
