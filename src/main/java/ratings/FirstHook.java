/*
 * On each session stop, works out the session length in seconds and, under the ratings lock, bumps
 * the shared session hit counter of each criteria duration range the length falls in. It then
 * writes all three counter maps (sessions, screens, events) as one JSON object to the rating
 * preferences. The lock is the same one the event listener holds, so counts from events and from
 * sessions never interleave.
 */
package ratings;

import com.zoho.zennonix.rateus.ZennonixInAppRatings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.config.AppticsModule;
import lifecycle.AppLifecycleListener;

/**
 * The rating module's app hook: a session that ends counts for each criteria session duration it
 * falls in ("30 - 60 Sec", or "30+ Sec" open-ended), and the counters are stored
 * ("criteriaProgressed", as restoreProgress reads them) so they outlast the process.
 */
public final class FirstHook implements AppLifecycleListener {
    @Override
    public void onSessionEvent(int action) {
        // Session starts are ignored; a start time of zero means no session was timed, so there is
        // no length to measure.
        if (action != STOPPED || AppticsModule.sessionStartTime == 0L) {
            return;
        }
        long seconds = (System.currentTimeMillis() - AppticsModule.sessionStartTime) / 1000;
        synchronized (ZennonixInAppRatings.lock) {
            // A duration key listed by several criteria counts once per session, because
            // counted.add returns false for the repeat.
            Set<String> counted = new HashSet<>();
            for (int i = 0; i < ZennonixInAppRatings.criteriaMap.size(); i++) {
                for (String key : ZennonixInAppRatings.criteriaMap.valueAt(i).sessionCriteria.keySet()) {
                    if (inRange(key, seconds) && counted.add(key)) {
                        Integer hits = ZennonixInAppRatings.sessionHitCounts.get(key);
                        ZennonixInAppRatings.sessionHitCounts.put(key, hits != null ? hits + 1 : 1);
                    }
                }
            }
            try {
                ZennonixInAppRatings.getPreferences().edit().putString("criteriaProgressed", progress().toString()).apply();
            } catch (JSONException e) {
                // Counters are numbers and names: nothing to fail on
            }
        }
    }

    /**
     * Example: "30 - 60 Sec" becomes "30 - 60" and splits into 30 and 60, so 45 s matches, with
     * both bounds inclusive; "30+ Sec" becomes "30+", so 30 s or more matches.
     */
    private static boolean inRange(String key, long seconds) {
        String range = key.replace(" Sec", "");
        if (range.endsWith("+")) {
            return seconds >= Long.parseLong(range.substring(0, range.length() - 1).trim());
        }
        String[] bounds = range.split(" - ");
        return seconds >= Long.parseLong(bounds[0].trim()) && seconds <= Long.parseLong(bounds[1].trim());
    }

    /**
     * Shape: {"session":[{"duration","hitcount"}], "screen":[{"screenname","hitcount"}],
     * "event":[{"group","event","hitcount"}]}, the form restoreProgress reads.
     */
    private static JSONObject progress() throws JSONException {
        JSONArray sessions = new JSONArray();
        for (Map.Entry<String, Integer> e : ZennonixInAppRatings.sessionHitCounts.entrySet()) {
            sessions.put(new JSONObject().put("duration", e.getKey()).put("hitcount", e.getValue()));
        }
        JSONArray screens = new JSONArray();
        for (Map.Entry<String, Integer> e : ZennonixInAppRatings.screenHitCounts.entrySet()) {
            screens.put(new JSONObject().put("screenname", e.getKey()).put("hitcount", e.getValue()));
        }
        JSONArray events = new JSONArray();
        for (Map.Entry<EventKey, Integer> e : ZennonixInAppRatings.eventHitCounts.entrySet()) {
            events.put(new JSONObject().put("group", e.getKey().group).put("event", e.getKey().name).put("hitcount", e.getValue()));
        }
        return new JSONObject().put("session", sessions).put("screen", screens).put("event", events);
    }
}
