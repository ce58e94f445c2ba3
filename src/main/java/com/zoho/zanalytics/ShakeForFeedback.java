/*
 * Turns shake feedback off lasting: it saves the flag false, which both activity callbacks check
 * before registering the detector, and unregisters the detector now. It returns early when the
 * engine has not created a detector.
 */
package com.zoho.zanalytics;

public class ShakeForFeedback {

    /**
     * Method to stop shake for feedback detection permanently
     */
    public static void stopShakeDetection() {

        try {
            if (Singleton.shakeEngine.shakeDetector == null)
                return;
            PrefWrapper.saveFlag(false, "shake_to_feedback_new");
            if (Singleton.shakeEngine.sensorManager != null) {
                Singleton.shakeEngine.sensorManager.unregisterListener(Singleton.shakeEngine.shakeDetector);
            }
        } catch (Exception ignore) {

        }
    }
}
