package com.zoho.zanalytics;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Helper class for handling shake events using accelerometer sensor.
 */
public class ShakeDetector implements SensorEventListener {

    public OnShakeListener listener;

    /**
     * Measured in units of earth gravity. At rest the force is about 1, so only motion above 2.5 g
     * counts. The field is static and shared by every detector.
     */
    public static float shakeThreshold = 2.5f;
    public static int requiredShakeCount = 3;

    public int shakeStreak;
    public long lastShakeTime;

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (listener != null) {
            // Fetching x,y,z values
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // normalize acceleration values by SensorManager.GRAVITY_EARTH
            float gravityX = x / SensorManager.GRAVITY_EARTH;
            float gravityY = y / SensorManager.GRAVITY_EARTH;
            float gravityZ = z / SensorManager.GRAVITY_EARTH;

            // calculate the force using Pythagoras' method
            float gForce = (float) Math.sqrt(gravityX * gravityX + gravityY * gravityY + gravityZ * gravityZ);

            // If the gravity force is greater than threshold, trigger onShake
            if (gForce > shakeThreshold) {
                long eventTime = System.currentTimeMillis();
                // Readings within 500 ms of the last counted shake are dropped and do not move
                // lastShakeTime. Since lastShakeTime starts at 0, the first strong reading always
                // counts.
                if (lastShakeTime + 500 > eventTime) {
                    // Minimum 500 milliseconds gap between shake events
                    return;
                }
                // Shakes at 0, 600 and 1200 ms trigger on the third. A next shake at 3300 ms comes
                // more than 2000 ms later, so it starts a new streak at 1.
                if (lastShakeTime + 2000 < eventTime) {
                    // After a two seconds gap, the streak restarts at 0
                    shakeStreak = 0;
                }

                lastShakeTime = eventTime;
                shakeStreak++;

                if (shakeStreak >= requiredShakeCount) {
                    // Reset before notifying, so the next trigger needs a full new streak.
                    shakeStreak = 0;
                    listener.onShake();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
