/*
 * Click handler for one attachment row that forwards the activity, the attachment and its bound
 * position to AttachmentViewHolder.openAttachment.
 */
package app.feedback2;

import android.view.View;

import app.model.AppticsAppInfo;

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;

public final class AttachmentClickListener implements View.OnClickListener {
   public final IZAFeedbackActivity activity;
   public final AppticsAppInfo attachment;
   /**
    * Position as of the bind that created this listener.
    */
   public final int position;

   public AttachmentClickListener(IZAFeedbackActivity activity, AppticsAppInfo attachment, int position) {
      this.activity = activity;
      this.attachment = attachment;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      AppticsAppInfo attachment = this.attachment;
      int position = this.position;
      AttachmentViewHolder.openAttachment(this.activity, attachment, position);
   }
}
