/*
 * Activity lifecycle listener that opens and closes screen records. Action 1 stores a new screen
 * for the activity's canonical class name, stamped with the current time, and makes that name
 * current. Action 2 ends the screen of that name.
 */
package app.tracking;

import analytics.ScreenTracker;

import android.app.Activity;

import lifecycle.ActivityLifecycleListener;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityScreenTracker implements ActivityLifecycleListener {
   public final ScreenTracker screenTracker;

   public ActivityScreenTracker(ScreenTracker screenTracker) {
      Intrinsics.checkNotNullParameter(screenTracker, "screenTracker");
      this.screenTracker = screenTracker;
   }

   @Override
   public final void onActivityEvent(int action, Activity activity) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      switch (action - 1) {
         case 0:
            // Classes with no canonical name, such as anonymous or local classes, are not tracked.
            String name = activity.getClass().getCanonicalName();
            if (name != null) {
               long currentTimeMillis = System.currentTimeMillis();
               // Records are keyed by class name, so a second instance of the same activity
               // replaces the first one's record.
               this.screenTracker.stringForegroundScreens.put(name, ScreenTracker.createScreen(name, currentTimeMillis));
               this.screenTracker.currentScreenName = name;
            }

            return;
         case 1:
            name = activity.getClass().getCanonicalName();
            if (name != null) {
               this.screenTracker.endScreen(name);
            }

            return;
      }
   }
}
