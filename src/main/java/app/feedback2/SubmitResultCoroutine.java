/*
 * Coroutine body that reports the outcome of a feedback submission on the activity. The caller
 * passes the progress dialog in a shared reference. The body dismisses the dialog and shows a
 * toast: on success it thanks the user and closes the activity, and on failure it shows an error
 * and leaves the activity open. create copies the captured values into a fresh instance for each
 * run.
 */
package app.feedback2;

import androidx.appcompat.app.AlertDialog;

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.people.kiosk.R;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SubmitResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final boolean success;
   public final Ref.ObjectRef dialog;
   public final IZAFeedbackActivity activity;

   public SubmitResultCoroutine(boolean success, Ref.ObjectRef dialog, IZAFeedbackActivity activity, Continuation completion) {
      super(2, completion);
      this.success = success;
      this.dialog = dialog;
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // A new instance is built for every call so that each run starts from fresh coroutine state.
      // The body never suspends, so Unit is returned directly.
      SubmitResultCoroutine coroutine = (SubmitResultCoroutine)this.create(scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      Ref.ObjectRef dialog = this.dialog;
      IZAFeedbackActivity activity = this.activity;
      return new SubmitResultCoroutine(this.success, dialog, activity, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the value passed in carries a failure.
      ResultKt.throwOnFailure(result);
      boolean success = this.success;
      Ref.ObjectRef dialog = this.dialog;
      IZAFeedbackActivity activity = this.activity;
      // dialog.element must hold an AlertDialog; it is dismissed in both branches.
      if (success) {
         ((AlertDialog)dialog.element).dismiss();
         String message = activity.getString(R.string.zennonix_thank_you);
         Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.zennonix_thank_you)");
         activity.showToast(message);
         activity.finish();
      } else {
         ((AlertDialog)dialog.element).dismiss();
         String message = activity.getString(R.string.zennonix_something_went_wrong);
         Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.zennonix_something_went_wrong)");
         activity.showToast(message);
      }

      return Unit.INSTANCE;
   }
}
