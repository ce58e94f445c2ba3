/*
 * Keeps one shared Session for the app. startSession records the app version, device model, OS
 * version and start time. endSession stamps the end time and end version, and when rate-us is on
 * it reports the duration and saves criteria progress. Exceptions are swallowed. The lock guards
 * only getSession.
 */
package com.zoho.zanalytics;

import android.app.Activity;

public class SessionProcessor {

    public static Session session = new Session();
    public static final Object lock = new Object();

    public static void endSession(Activity activity) {
        try {

            session.endTime = System.currentTimeMillis();
            session.appVersionAtEnd = Utils.getAppVersion(activity.getApplicationContext());
            if (ZRateUs.rateUsEnabled) {
                // Each timestamp is divided by 1000 before subtracting. Start 10,999 ms and end
                // 12,000 ms give 12 - 10 = 2 seconds, not 1.
                ZRateUs.recordSessionDuration((int) (session.endTime / 1000 - session.startTime / 1000));
                ZRateUs.saveCriteriaProgress();
            }

        } catch (Exception ignore) {
        }
    }

    public static Session getSession() {
        synchronized (lock) {
            return session;
        }
    }

    public static void startSession(Activity activity) {
        try {
            session.appVersionAtStart = Utils.getAppVersion(activity.getApplicationContext());
            session.deviceModel = Utils.getDeviceModel();
            session.osVersion = Utils.getOsVersion();
            session.startTime = System.currentTimeMillis();
        } catch (Exception ignore) {
        }
    }
}
