/*
 * App lifecycle listener that ties sessions to screens. Action 1 starts a session. Action 2 ends
 * the session and then ends every open screen. Other actions are ignored.
 */
package app.tracking;

import analytics.ScreenTracker;

import lifecycle.AppLifecycleListener;

import kotlin.jvm.internal.Intrinsics;

import sessions.SessionTracker;

public final class SessionScreenTracker implements AppLifecycleListener {
   public final Object lock;
   public final SessionTracker sessionTracker;
   public final ScreenTracker screenTracker;

   public SessionScreenTracker(SessionTracker sessionTracker, ScreenTracker screenTracker) {
      Intrinsics.checkNotNullParameter(sessionTracker, "sessionTracker");
      Intrinsics.checkNotNullParameter(screenTracker, "screenTracker");
      this.sessionTracker = sessionTracker;
      this.screenTracker = screenTracker;
      this.lock = new Object();
   }

   @Override
   public final void onSessionEvent(int action) {
      switch (action - 1) {
         case 0:
            // Both branches take the same lock, so a start can never interleave with the two steps
            // of an end running on another thread.
            synchronized (this.lock) {
               this.sessionTracker.startSession();
            }
            return;
         case 1:
            synchronized (this.lock) {
               this.sessionTracker.endSession();
               // Screens are closed only after the session has ended, inside the same locked
               // block.
               this.screenTracker.endAllScreens();
            }

            return;
      }
   }
}
