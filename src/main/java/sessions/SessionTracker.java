package sessions;

import app.config.AppticsModule;
import engagement.Engagements;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's sessions: one starts when the app comes to the foreground (AppticsModule's session
 * start time) and, when it ends, goes with the events and screens to engagement/add.
 */
public final class SessionTracker {
    private long startTime;

    public void startSession() {
        startTime = AppticsModule.sessionStartTime;
    }

    /** Keeps the session that ends now; nothing is kept when none was started. */
    public void endSession() {
        if (startTime == 0L) {
            return;
        }
        try {
            Engagements.tracker.addSection("sessions", new JSONObject().put("starttime", startTime)
                    .put("endtime", System.currentTimeMillis()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        startTime = 0L;
    }
}
