/*
 * Base class for update-service callbacks, registered via attachInterface under the callback
 * descriptor. Each incoming call first passes the pending task to the service connection's c, then
 * reports the callback's name to the listener with no arguments. Subclasses must call super first
 * to keep that order.
 */
package app.core;

import android.os.Bundle;

import bb.w_2;

public abstract class UpdateCallbackStub extends e6.b_2 implements p7.h {
   public final AnrStats service;
   public final w_2 listener;
   public final com.google.android.gms.tasks.TaskCompletionSource task;

   public UpdateCallbackStub(AnrStats service, w_2 listener, com.google.android.gms.tasks.TaskCompletionSource task) {
      super();
      this.service = service;
      this.attachInterface(this, "com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
      this.listener = listener;
      this.task = task;
   }

   @Override
   public void e(Bundle bundle) {
      // The bundle is ignored here; subclasses read it.
      this.service.connection.c(this.task);
      Object[] args = new Object[0];
      this.listener.c("onCompleteUpdate", args);
   }

   @Override
   public void a(Bundle bundle) {
      this.service.connection.c(this.task);
      Object[] args = new Object[0];
      this.listener.c("onRequestInfo", args);
   }
}
