/*
 * Click handler that removes an attachment row. It drops the entry at the index holder2.e()
 * returns from model.attachments and tells the adapter about the removal. It also rewrites the
 * formatted attachment count and hides the attachments section once the list is empty.
 */
package com.zoho.zanalytics;

import android.view.View;

import com.zoho.people.kiosk.R;

public class SupportModel$16 implements View.OnClickListener {
    public final SupportModel model;
    public final AttachmentAdapter.AttachmentHolder holder2;

    public SupportModel$16(SupportModel supportModel, AttachmentAdapter.AttachmentHolder holder) {
        model = supportModel;
        holder2 = holder;
    }

    @Override
    public void onClick(View view) {
        // deletingAttachment is true only while the removal runs; both the normal path and the
        // ArrayIndexOutOfBoundsException path reset it to false.
        model.deletingAttachment = Boolean.TRUE;
        try {
            model.attachments.remove(holder2.e());
            model.attachmentAdapter.a_3.f(this.holder2.e(), 1);
            model.feedbackBinding.attachmentsCount.setText(String.format(model.activity.getResources().getString(R.string.zanalytics_attachments), model.attachments.size()));
            if (model.attachments.size() == 0) {
                model.feedbackBinding.attachmentsLayout.setVisibility(View.GONE);
                model.feedbackBinding.attachmentsCount.setText(String.format(model.activity.getResources().getString(R.string.zanalytics_attachments), model.attachments.size()));
            }
            model.deletingAttachment = Boolean.FALSE;
        } catch (ArrayIndexOutOfBoundsException ignored) {
            model.deletingAttachment = Boolean.FALSE;
        }
    }
}
