/*
 * Activity lifecycle listener that turns shake detection on and off. Action 1 registers the shake
 * listener through the registrar. Action 2 unregisters the registrar's shakeDetector from its
 * sensor manager and logs this when debug logging is on. Other actions do nothing.
 */
package app.feedback;

import android.app.Activity;
import android.hardware.SensorManager;
import android.util.Log;

import config.ConfigFlags;

import app.config.AppticsModule;

import java.util.LinkedHashSet;

import lifecycle.ActivityLifecycleListener;

import kotlin.jvm.internal.Intrinsics;


public final class ShakeSensorLifecycle implements ActivityLifecycleListener {
   public final ShakeRegistrar shakeFeedbackManager;

   public ShakeSensorLifecycle(ShakeRegistrar shakeFeedbackManager) {
      Intrinsics.checkNotNullParameter(shakeFeedbackManager, "shakeFeedbackManager");
      this.shakeFeedbackManager = shakeFeedbackManager;
   }

   @Override
   public final void onActivityEvent(int action, Activity activity) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      switch (action - 1) {
         case 0:
            this.shakeFeedbackManager.registerShakeListener();
            break;
         case 1:
            // When the sensor manager is null there is nothing to unregister, but the debug line
            // is still logged.
            SensorManager sensorManager = this.shakeFeedbackManager.sensorManager;
            if (sensorManager != null) {
               sensorManager.unregisterListener(this.shakeFeedbackManager.shakeDetector);
            }
            LinkedHashSet modules = AppticsModule.modules;
            if (ConfigFlags.isDebugLoggingEnabled()) {
               Log.d("Zennonix Debug", "ZennonixFeedback - Unregistered SensorManager.", null);
            }
            break;
      }
   }
}
