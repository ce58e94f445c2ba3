package com.zoho.people.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Kiosk;
import tracking.TrackingControl;

import java.util.ArrayList;
import java.util.List;

/**
 * The kiosk's events go with the screens and sessions they happened in to engagement/add, while
 * tracking is on (one test: the SDK is started once a process).
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    /** The items of a section ("events", "screens", "sessions") of everything sent to engagement/add. */
    private List<JSONObject> sent(String section) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        for (stubs.server.Sdk.Call call : standIn.server.sdkCalls()) {
            if (call.path.equals("engagement/add")) {
                JSONArray array = new JSONObject(call.body).optJSONArray(section);
                for (int i = 0; array != null && i < array.length(); i++) {
                    items.add(array.getJSONObject(i));
                }
            }
        }
        return items;
    }

    private static boolean has(List<JSONObject> items, String key, String value) {
        return items.stream().anyMatch(item -> value.equals(item.optString(key)));
    }

    @Test
    public void eventsGoWithTheirGroupScreenAndSessionWhileTrackingIsOn() throws Exception {
        Kiosk kiosk = Kiosk.signedIn();
        kiosk.click("user_profile");
        kiosk.click("back");

        List<JSONObject> events = sent("events");
        assertTrue(has(events, "eventname", "profileSettings"));
        JSONObject event = events.stream().filter(e -> e.optString("eventname").equals("profileSettings")).findFirst().get();
        assertEquals("Dashboard", event.getString("groupname"));
        assertEquals("com.zoho.people.kiosk.activities.HomeActivity", event.getString("screenname"));
        // Home was shown as a screen, from its resume to its pause, in a session that has ended
        List<JSONObject> screens = sent("screens");
        JSONObject home = screens.stream().filter(s -> s.optString("screen").endsWith(".HomeActivity")).findFirst().get();
        assertTrue(home.getLong("endtime") >= home.getLong("starttime"));
        List<JSONObject> sessions = sent("sessions");
        long happenedAt = event.getLong("happenedat");
        assertTrue(sessions.stream().anyMatch(s -> s.optLong("starttime") <= happenedAt && s.optLong("endtime") >= happenedAt));

        // The camera screen's events go under the camera's group
        kiosk.click("check_in_card");
        kiosk.permission("allow");
        kiosk.click("cancel");
        JSONObject cancel = sent("events").stream().filter(e -> e.optString("eventname").equals("cancelCamera")).findFirst().get();
        assertEquals("CameraActions", cancel.getString("groupname"));

        // With tracking switched off (as the app does without consent) nothing more is kept or sent
        TrackingControl.setEnabled(false);
        int calls = standIn.server.sdkCalls().size();
        kiosk.click("user_profile");
        kiosk.click("back");
        assertEquals(calls, standIn.server.sdkCalls().size());
    }
}
