/*
 * Lifecycle callbacks that tie shake and screenshot detection to the foreground activity. The
 * accelerometer listener is registered on start and again on resume when the feature flag is on,
 * and unregistered on pause. The screenshot observer is registered on resume and stopped on pause,
 * and the dialog is dismissed when an activity stops. All state lives on Singleton.shakeEngine.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.hardware.SensorManager;
import android.os.Handler;
import android.provider.MediaStore;

import com.zoho.zanalytics.corePackage.Gasoline;
import com.zoho.zanalytics.corePackage.Valves;

public class ShakeForFeedbackStrokes implements Valves {

    @Override
    public void onActivityPaused(Activity activity) {

        try {
            // The sensor manager is null until the engine has been initialized.
            if (Singleton.shakeEngine.sensorManager != null) {
                Singleton.shakeEngine.sensorManager.unregisterListener(Singleton.shakeEngine.shakeDetector);
            }
            if (Singleton.shakeEngine.observing) {
                Singleton.shakeEngine.stopScreenshotObserving();
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

        // A null detector means the engine was never initialized, so there is nothing to register.
        if (Singleton.shakeEngine.shakeDetector == null)
            return;
        // The flag is written false by stopShakeDetection, so a stopped feature is not
        // re-registered here.
        if (PrefWrapper.readFlag("shake_to_feedback_new"))
            Singleton.shakeEngine.sensorManager.registerListener(Singleton.shakeEngine.shakeDetector, Singleton.shakeEngine.accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onActivityStopped(Activity activity) {

        Singleton.shakeEngine.dismissDialog();
    }

    @Override
    public void onActivityResumed(final Activity activity) {

        if (Singleton.shakeEngine.shakeDetector != null && PrefWrapper.readFlag("shake_to_feedback_new"))
            Singleton.shakeEngine.sensorManager.registerListener(Singleton.shakeEngine.shakeDetector, Singleton.shakeEngine.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        // Runs only while observing is false and screenshots are not disabled. Pausing
        // calls stopScreenshotObserving, which sets observing to false.
        if (!Singleton.shakeEngine.observing && !Singleton.shakeEngine.screenshotDisabled) {
            Singleton.shakeEngine.observing = true;
            // The handler thread, observer and resolver are created only the first time. Later
            // resumes reuse them.
            if (Singleton.shakeEngine.contentResolver == null || Singleton.shakeEngine.screenshotObserver == null) {

                Singleton.shakeEngine.handlerThread.start();
                Singleton.shakeEngine.observerHandler = new Handler(Singleton.shakeEngine.handlerThread.getLooper());

                Singleton.shakeEngine.screenshotObserver = Singleton.shakeEngine.new ScreenshotObserver();
                Singleton.shakeEngine.contentResolver = Gasoline.application.getContentResolver();
            }
            // Descendant notifications are on, so single-item URIs such as the prefix plus "/42"
            // reach the observer and pass its filter.
            Singleton.shakeEngine.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                    Singleton.shakeEngine.screenshotObserver);
        }
    }
}
