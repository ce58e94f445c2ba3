/*
 * Click listener that gives focus to the activity layout binding's j view and asks for the soft
 * keyboard through the model's showKeyboard.
 */
package com.zoho.zanalytics;

import android.view.View;

public class SupportModel$12 implements View.OnClickListener {
    public final SupportModel model;

    public SupportModel$12(SupportModel supportModel) {
        model = supportModel;
    }

    @Override
    public void onClick(View view) {
        SupportModel model = this.model;
        model.showKeyboard(model.activity.layoutBinding.j);
    }
}
