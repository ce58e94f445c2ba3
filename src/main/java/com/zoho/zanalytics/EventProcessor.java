/*
 * Records events in the in-memory pendingEvents list as JSON, with every step done under one
 * shared lock. Timed events take their start time from idToStartTime and end at the current time.
 * Plain events start at the current time.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class EventProcessor {

    public static ArrayList<JSONObject> pendingEvents = new ArrayList<>();
    public static final Object lock = new Object();
    public static ConcurrentHashMap<String, Long> eventStartTimes = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Long, Long> idToStartTime = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Long, Long> idToTimestamp = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<Pair<String, String>, Long> pairTimestamps = new ConcurrentHashMap<>();

    public static void addEvent(long eventId, HashMap<String, String> customProps, boolean timedEvent) {

        synchronized (lock) {
            long currentTime = System.currentTimeMillis();
            // The block check comes before rate-us recording, so blocked events are not counted.
            // Events are still recorded for rate-us when analytics is disabled.
            if (Validator.instance.isBlocked()) {
                return;
            }
            if (ZRateUs.rateUsEnabled) {
                ZRateUs.recordEvent(eventId);
            }
            if (Singleton.engine == null || !ZAnalytics.isAnalyticsEnabled()) {
                return;
            }
            Event event = new Event();
            if (timedEvent) {
                // A timed event with no recorded start keeps startTime and endTime at 0. The id is
                // not removed from idToStartTime here.
                if (idToStartTime.containsKey(eventId)) {
                    event.startTime = idToStartTime.get(eventId);
                    event.endTime = currentTime;
                }
            } else {
                event.startTime = currentTime;
            }
            event.eventId = eventId;
            // Custom properties are kept only when they are non-empty and the Validator allows
            // them.
            if (customProps != null && customProps.size() > 0 && Validator.instance.canAddCustomProps()) {
                event.customProps = customProps;
            }
            Activity activity = Utils.getCurrentActivity();
            // The screen name is the current activity's canonical class name, or "" when there is
            // no current activity.
            event.screenName = activity == null ? "" : activity.getClass().getCanonicalName();
            pendingEvents.add(event.toJson());
            Utils.printLog("Event Added to memory.");
        }
    }
}
