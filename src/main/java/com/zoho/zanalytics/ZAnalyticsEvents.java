/*
 * Turns app events into queued event records. The variant that takes properties checks a size
 * limit, feeds the rate-us counter, validates and filters the event, and then serializes it into
 * EventProcessor's pending list while holding its lock.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.util.Pair;

import java.util.HashMap;

/**
 * <p>Class reserved for recording events</p>
 */
public class ZAnalyticsEvents {

    /**
     * <p>To record event</p>
     *
     * @param customEventId value of event identifier
     */
    public static void trackEvent(ZAEventProtocol customEventId) {
        // Passes on only the enum's value, with no properties; the protocol must not be null.
        EventProcessor.addEvent(customEventId.getValue(), null , false);
    }

    public static void trackEventWithProperties(String event, String screen, HashMap<String, String> customProperties) {
        // Size is measured on the map's toString text, keys and values included: 10001 characters
        // drops the event, while 10000 keeps it. A null map is not accepted.
        if (customProperties.toString().length() > 10000) {
            Utils.logMessage("Custom Property limit exceeded, event eliminated");
            return;
        }
        synchronized (EventProcessor.lock)
        {
            final long startTime = System.currentTimeMillis();
            
            // Rate-us counting happens before the enabled check, so it counts events even while
            // analytics is off.
            if (ZRateUs.rateUsEnabled)
                ZRateUs.recordEvent(0L);

            if (Singleton.engine == null || !ZAnalytics.isAnalyticsEnabled()) {
                return;
            }

            final Event e = new Event();
            final HashMap<String, String> actionMap = new HashMap<String, String>();
            actionMap.put("event", event);
            actionMap.put("eventgroup", "j_default");
            if (!Validator.instance.isValidEventMap(actionMap))
                return;
            Validator validator = Validator.instance;
            Pair.create(event, null);
            if (validator.isEventBlocked())
                return;
            e.eventName = event;
            e.eventGroup = "j_default";

            e.startTime = startTime;
            // Properties are attached only when they are non-empty and accepted by the validator;
            // otherwise the event is still recorded without them.
            if ((customProperties.size() > 0) && (Validator.instance.isCustomPropertiesValid())) {
                e.customProps = customProperties;
            }
            final Activity c = Utils.getCurrentActivity();
            // The screen is the current activity's canonical class name, or empty when there is
            // none.
            final String screenName = c == null ? "" : c.getClass().getCanonicalName();
            e.screenName = screenName;
            EventProcessor.pendingEvents.add(e.toJson());

            Utils.logMessage("Event Added to memory.");
        }
    }

}
