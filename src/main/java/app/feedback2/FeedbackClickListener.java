/*
 * Handles clicks for the feedback screen, with the action chosen by actionId. Action 0 closes the
 * screen, first resetting the shared feedback set when the view model is ready. Action 1 opens the
 * diagnostics screen in logs mode, and any other id opens it with isLogs false. Both opening paths
 * clear the ready flag before starting the screen.
 */
package app.feedback2;

import android.content.Intent;
import android.view.View;

import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.apptics.feedback.ui.IZAFeedbackDiagnosticsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackClickListener implements View.OnClickListener {
   public final int actionId;
   public final IZAFeedbackActivity activity;

   public FeedbackClickListener(IZAFeedbackActivity activity, int actionId) {
      this.actionId = actionId;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      IZAFeedbackActivity activity = this.activity;
      switch(this.actionId) {
         case 0: {
            int code = IZAFeedbackActivity.defaultCode;
            ZennonixFeedbackViewModel viewModel = activity.viewModel;
            if (viewModel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("viewModel");
               throw null;
            }

            // resetFeedbackSet is static, so the instance is needed only for the ready check.
            if (viewModel.isReady()) {
               if (activity.viewModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                  throw null;
               }

               ZennonixFeedbackViewModel.resetFeedbackSet();
            }

            // finish runs whether or not the reset happened.
            activity.finish();
            return;
         }
         case 1: {
            int code = IZAFeedbackActivity.defaultCode;
            ZennonixFeedbackViewModel viewModel = activity.viewModel;
            if (viewModel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("viewModel");
               throw null;
            }

            viewModel.setReady(false);
            Intent intent = new Intent(activity, IZAFeedbackDiagnosticsActivity.class);
            // isLogs true selects the logs view; the default branch passes false.
            intent.putExtra("isLogs", true);
            activity.startActivity(intent);
            return;
         }
         default: {
            int code = IZAFeedbackActivity.defaultCode;
            ZennonixFeedbackViewModel viewModel = activity.viewModel;
            if (viewModel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("viewModel");
               throw null;
            }

            // Any id other than 0 and 1 lands here, including negative values.
            viewModel.setReady(false);
            Intent intent = new Intent(activity, IZAFeedbackDiagnosticsActivity.class);
            intent.putExtra("isLogs", false);
            activity.startActivity(intent);
            return;
         }
      }
   }
}
