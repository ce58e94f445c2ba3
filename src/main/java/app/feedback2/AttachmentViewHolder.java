/*
 * Row holder for an attachment that keeps the activity and the row view. Its static helper opens
 * an attachment for annotation. The helper clears the view model's ready flag and starts the
 * annotation screen for a result, using request code 501.
 */
package app.feedback2;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AppticsAppInfo;

import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.apptics.feedback.ui.IZAImageAnnotationActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AttachmentViewHolder extends RecyclerView.ViewHolder {
   public final IZAFeedbackActivity activity;
   public final View view;

   public AttachmentViewHolder(IZAFeedbackActivity activity, View view) {
      super(view);
      this.activity = activity;
      this.view = view;
   }

   public static void openAttachment(IZAFeedbackActivity activity, AppticsAppInfo attachment, int position) {
      ZennonixFeedbackViewModel viewModel = activity.viewModel;
      if (viewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("viewModel");
         throw null;
      }

      // The flag is cleared before the type check, so it is cleared even if no screen is launched.
      viewModel.setReady(false);
      if (attachment instanceof AppticsAppInfo) {
         Intent intent = new Intent(activity, IZAImageAnnotationActivity.class);
         intent.setData(attachment.uri);
         // The extras carry the row position and the file name to the annotation screen.
         intent.putExtra("attachmentPosition", position);
         intent.putExtra("fileName", attachment.imageName);
         activity.startActivityForResult(intent, 501);
      }
   }
}
