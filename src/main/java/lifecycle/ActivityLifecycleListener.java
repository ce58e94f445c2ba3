package lifecycle;

import android.app.Activity;

/**
 * A module's activity hook. The action is {@link #RESUMED} or {@link #PAUSED} (the event's ordinal
 * plus one).
 */
public interface ActivityLifecycleListener {
    int RESUMED = 1;
    int PAUSED = 2;

    void onActivityEvent(int action, Activity activity);
}
