/*
 * Completes the pending task from the bundle after the base class's bookkeeping. Error code 0 sets
 * a null result, while any other code fails the task with an InstallException.
 */
package app.core;

import android.os.Bundle;

import bb.w_2;

public final class UpdateCompleteCallback extends UpdateCallbackStub {
   public UpdateCompleteCallback(AnrStats service, w_2 listener, com.google.android.gms.tasks.TaskCompletionSource task) {
      super(service, listener, task);
   }

   @Override
   public final void e(Bundle bundle) {
      super.e(bundle);
      // A missing key reads as -2, so the task fails with InstallException(-2). The trySet calls
      // leave an already completed task unchanged, so a repeated callback keeps the first outcome.
      int errorCode = bundle.getInt("error.code", -2);
      com.google.android.gms.tasks.TaskCompletionSource task = this.task;
      if (errorCode != 0) {
         task.trySetException(new com.google.android.play.core.install.InstallException(bundle.getInt("error.code", -2)));
      } else {
         task.trySetResult((Object) null);
      }

   }
}
