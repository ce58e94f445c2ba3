package com.zoho.zanalytics;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ScreenProcessor {

    /*
        Contains recordings of all Activities that have been initialised since app start. It is not removed when any screen is destroyed
         so that when returned to previous screen from the new screen that was launched, we can record duration in that screen.
    */
    public static HashMap<String, Screen> screens = new HashMap<>();
    /**
     * Gets one JSON per recorded activity end. The methods shown touch it only while holding lock.
     */
    public static ArrayList<JSONObject> pendingJsons = new ArrayList<>();

    public static final Object lock;

    static {
        new ConcurrentHashMap<>();
        lock = new Object();
    }

    public static void recordActivityStart(Activity activity) {
        synchronized (lock) {
            if (activity == null) {
                return;
            }
            if (ZRateUs.rateUsEnabled)
                ZRateUs.recordScreen(activity.getClass().getCanonicalName());
            // The rate-us screen is recorded before this check, so it is tracked even with
            // analytics disabled. While Singleton.engine is null, the screen is recorded
            // regardless.
            if (Singleton.engine != null && !ZAnalytics.isAnalyticsEnabled()) {
                return;
            }
            Screen screen = new Screen();
            screen.name = activity.getClass().getCanonicalName();
            screen.startTime = System.currentTimeMillis();
            // Keyed by canonical class name, so a second instance of the same activity replaces
            // the first entry's start time.
            screens.put(activity.getClass().getCanonicalName(), screen);

            Utils.logMessage("Inside new Activity recorded.");
        }
    }

    public static void recordActivityEnd(Activity activity) {
        synchronized (lock) {
            if (activity == null) {
                return;
            }

            // An activity whose start was not recorded produces no end record. Entries are not
            // removed, so each later end adds another JSON.
            Screen screen = screens.get(activity.getClass().getCanonicalName());
            if (screen == null) {
                return;
            }
            screen.endTime = System.currentTimeMillis();
            pendingJsons.add(screen.toJson());

            Utils.logMessage("End of Activity Recorded.");
        }
    }
}
