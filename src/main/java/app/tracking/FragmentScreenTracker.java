package app.tracking;

import analytics.ScreenTracker;

import androidx.fragment.app.Fragment;

import com.zoho.apptics.analytics.AnalyticsModuleImpl;


import java.util.HashMap;

import lifecycle.FragmentLifecycleListener;

import kotlin.jvm.internal.Intrinsics;

import provider.AnalyticsProvider;

import s.b0_2;


/**
 * Records fragment screens keyed by start time. fragmentStartTimes maps each fragment instance to
 * its start time so the end event can find the screen again.
 */
public final class FragmentScreenTracker implements FragmentLifecycleListener {
   public final HashMap fragmentStartTimes;
   public final ScreenTracker screenTracker;

   public FragmentScreenTracker(ScreenTracker screenTracker) {
      Intrinsics.checkNotNullParameter(screenTracker, "screenTracker");
      this.screenTracker = screenTracker;
      this.fragmentStartTimes = new HashMap();
   }

   @Override
   public final void onFragmentEvent(int action, Fragment fragment) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      switch (b0_2.k(action)) {
         case 0:
            String fragmentName = fragment.getClass().getCanonicalName();
            if (fragmentName != null) {
               AnalyticsModuleImpl module = AnalyticsProvider.module;
               long startTime = System.currentTimeMillis();
               while (this.screenTracker.screensByStartTime.containsKey(startTime)) {
                  startTime++;
               }
               Long startKey = startTime;
               // The key is the start time in milliseconds, moved forward until it is unused.
               this.screenTracker.screensByStartTime.put(startKey, ScreenTracker.createScreen(fragmentName, startTime));
               this.screenTracker.currentScreen = fragmentName;
               // Each fragment instance keeps its own start time.
               this.fragmentStartTimes.put(fragment, startTime);
            }

            return;
         case 1:
            fragmentName = fragment.getClass().getCanonicalName();
            if (fragmentName != null) {
               Long startTime = (Long) this.fragmentStartTimes.remove(fragment);
               // An end for a fragment with no recorded start is ignored.
               if (startTime != null) {
                  this.screenTracker.endScreenStartedAt(startTime);
               }
            }

            return;
      }
   }
}
