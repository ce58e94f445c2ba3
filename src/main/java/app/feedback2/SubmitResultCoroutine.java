package app.feedback2;

import app.coroutines.BiTransform;

import appcompat.AlertDialog;

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.people.kiosk.R;

import continuation.Callback;

import coroutine.Continuation;

import coroutineutil.CoroutineUtils;

import intrinsics.Intrinsics;
import intrinsics.PushStatsBatch;

import lang.Unit;

import scope.CoroutineScope;

/**
 * Shows the submit outcome: dismisses the dialog, shows a toast, and finishes the activity only on
 * success.
 */
public final class SubmitResultCoroutine extends Callback implements BiTransform {
   public final boolean success;
   public final PushStatsBatch dialog;
   public final IZAFeedbackActivity activity;

   public SubmitResultCoroutine(boolean success, PushStatsBatch dialog, IZAFeedbackActivity activity, Continuation completion) {
      super(2, completion);
      this.success = success;
      this.dialog = dialog;
      this.activity = activity;
   }

   @Override
   public final Object apply(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope)scope;
      // Runs a fresh copy bound to the given completion synchronously and returns Unit.
      SubmitResultCoroutine coroutine = (SubmitResultCoroutine)this.create((Continuation)completion, coroutineScope);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Continuation completion, Object value) {
      PushStatsBatch dialog = this.dialog;
      IZAFeedbackActivity activity = this.activity;
      // Copies the captured outcome, dialog and activity into a new instance.
      return new SubmitResultCoroutine(this.success, dialog, activity, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed result is rethrown before any UI work.
      CoroutineUtils.throwOnFailure(result);
      boolean success = this.success;
      PushStatsBatch dialog = this.dialog;
      IZAFeedbackActivity activity = this.activity;
      // dialog.value must hold an AlertDialog; it is dismissed in both branches.
      if (success) {
         ((AlertDialog)dialog.value).dismiss();
         String message = activity.getString(R.string.zennonix_thank_you);
         Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.zennonix_thank_you)");
         activity.showToast(message);
         activity.finish();
      } else {
         ((AlertDialog)dialog.value).dismiss();
         // On failure the activity stays open.
         String message = activity.getString(R.string.zennonix_something_went_wrong);
         Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.zennonix_something_went_wrong)");
         activity.showToast(message);
      }

      return Unit.INSTANCE;
   }
}
