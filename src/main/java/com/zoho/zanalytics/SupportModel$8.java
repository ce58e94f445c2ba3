/*
 * Click handler that opens the diagnostic-info screen. It hides send, attach and done, sets the
 * title, hides the keyboard and saves the feedback text into description. It then clears
 * systemLogsMode and hands a new OtherDetails for sentiment_frame to a transaction.
 */
package com.zoho.zanalytics;

import android.view.View;

import com.zoho.people.kiosk.R;

import f.q.b.c0;

public class SupportModel$8 implements View.OnClickListener {
    public final SupportModel model;

    public SupportModel$8(SupportModel supportModel) {
        model = supportModel;
    }

    @Override
    public void onClick(View view) {
        SupportModel model2 = this.model;
        model2.setToolbarVisibility(-1);
        model2.activity.layoutBinding.title.setText(R.string.zanalytics_feedback_navbar_title_diagnosticinfo);
        model2.hideKeyboard(model2.activity.layoutBinding.j);
        model2.description = model2.feedbackBinding.feedbackText.getText().toString();
        // bindOtherDetails reads this flag: false skips loading log lines and selects adapter type
        // 2.
        model2.systemLogsMode = false;
        model2.activity.otherDetails = new OtherDetails();
        c0 fragmentManager = model2.activity.p();
        f.q.b.a transaction = new f.q.b.a(fragmentManager);
        transaction.e(R.id.sentiment_frame, model2.activity.otherDetails);
        transaction.c();
    }
}
