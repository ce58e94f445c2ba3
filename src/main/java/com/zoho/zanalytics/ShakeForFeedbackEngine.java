/*
 * Shake-and-screenshot feedback engine. initialize fills the shared Singleton.shakeEngine with a
 * sensor manager, an accelerometer and a ShakeDetector whose shake opens SupportDialog.show(true).
 * ScreenshotObserver runs on a background handler thread. It keeps only new MediaStore image rows
 * that look like screenshots, stores their path in SupportUtils and opens
 * SupportDialog.show(false). Registration happens in ShakeForFeedbackStrokes' activity callbacks.
 * stopScreenshotObserving and the observing flag keep registration and unregistration paired.
 */
package com.zoho.zanalytics;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import com.zoho.zanalytics.corePackage.Engine;
import com.zoho.zanalytics.corePackage.EngineFailure;
import com.zoho.zanalytics.corePackage.Gasoline;
import com.zoho.zanalytics.corePackage.Valves;

/**
 * Shake for feedback module has the following features.
 * <p>
 * 1. Shake Detection: Accelerometer sensor is registered to pickup shake events.
 * 2. Screenshot Detection: Background thread is registered to ensure screenshots taken by user are picked up and they can be attached with feedback.
 */
public class ShakeForFeedbackEngine extends Engine {

    public SensorManager sensorManager;
    public Sensor accelerometer;
    public ShakeDetector shakeDetector;

    public AlertDialog dialog = null;
    public AlertDialog.Builder dialogBuilder = null;

    public Handler observerHandler;
    /**
     * Started once, by onActivityResumed, only while the resolver or observer is still null. After
     * that both are set, so that branch, and the start call, does not run again.
     */
    public HandlerThread handlerThread = new HandlerThread("Stop-Watch");
    public ContentObserver screenshotObserver;
    public ContentResolver contentResolver;

    /**
     * Set while the observer is registered, so a resume does not register it twice and a pause
     * unregisters it only when needed.
     */
    public boolean observing = false;

    public boolean screenshotDisabled = false;
    public String screenshotUriPrefix = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();

    public class ScreenshotObserver extends ContentObserver {

        public ScreenshotObserver() {
            // Change callbacks are delivered on observerHandler, so it must be created before this
            // constructor runs, as onActivityResumed does.
            super(observerHandler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {

            super.onChange(selfChange, uri);

            // Only single-row URIs pass. A URI ending in "/42" after the prefix is handled, while
            // the collection URI itself or non-numeric endings return at once.
            if (!uri.toString().matches(screenshotUriPrefix + "/[0-9]+")) {
                return;
            }

            Cursor cursor = null;

            try {
                String[] projection = new String[]{
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.DATA
                };

                // Perform the query
                cursor = contentResolver.query(uri, projection, null, null, null);

                // An empty or null cursor means nothing is shown.
                if (cursor != null && cursor.moveToFirst()) {

                    // Load the data from the cursor
                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    // If display name starts with "screenshot", we can assume the current collection added is a screenshot.
                    if (displayName.toLowerCase().startsWith("screenshot")
                            // Different Android OEMs may save the default screenshot in different folders, so only the folder name is checked.
                            && path.toLowerCase().contains("screenshots/")
                            && Validator.instance.isScreenshotName(displayName.toLowerCase()) && !Utils.getManufacturer().toLowerCase().contains("oneplus")) {

                        // Stored before the dialog opens, and it is the path shareImage later
                        // sends.
                        SupportUtils.screenshotPath = path;
                        SupportDialog.show(false);
                    }
                }
            } catch (Exception exception) {

            } finally {
                // The cursor is closed on every path, including after an exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    @Override
    public void initialize(final Application application, Valves valves) throws EngineFailure {

        // The base engine setup runs before the shake parts are created.
        super.initialize(application, valves);

        // Fields are set on the shared singleton, not on this, and Strokes and ShakeForFeedback
        // read them from there.
        ShakeForFeedbackEngine engine = Singleton.shakeEngine;
        engine.sensorManager = (SensorManager) Gasoline.application.getSystemService(Context.SENSOR_SERVICE);
        engine.accelerometer = engine.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        engine.shakeDetector = new ShakeDetector();
        engine.shakeDetector.listener = new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
                SupportDialog.show(true);
            }
        };

        // Reads the flag written by disableScreenshotFeedback and sets it on this instance.
        screenshotDisabled = PrefWrapper.getBoolean(Gasoline.application, "disable_screenshot_to_support_forever", "JProxyHandsetId");
    }

    /**
     * Clears the dialog and builder even when nothing is showing, so the next dialog starts with
     * new objects.
     */
    public void dismissDialog() {
        AlertDialog currentDialog = Singleton.shakeEngine.dialog;
        if (currentDialog != null && currentDialog.isShowing())
            Singleton.shakeEngine.dialog.dismiss();
        Singleton.shakeEngine.dialog = null;
        Singleton.shakeEngine.dialogBuilder = null;
    }

    public void stopScreenshotObserving() {
        observing = false;
        // Needs contentResolver and screenshotObserver to have been set by onActivityResumed.
        // onActivityPaused calls this only while observing is true.
        contentResolver.unregisterContentObserver(screenshotObserver);
    }
}
