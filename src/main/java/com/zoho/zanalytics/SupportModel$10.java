/*
 * Checkbox listener that copies each checked-state change into the model's includeLogFile flag and
 * keeps no other state.
 */
package com.zoho.zanalytics;

import android.widget.CompoundButton;

public class SupportModel$10 implements CompoundButton.OnCheckedChangeListener {
    public final SupportModel model;

    public SupportModel$10(SupportModel supportModel) {
        model = supportModel;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SupportModel model = this.model;
        model.includeLogFile = z;
    }
}
