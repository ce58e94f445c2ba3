package lifecycle;

/**
 * A module's app hook: told when a session starts (the first screen of the app shows) and ends (no
 * screen of the app shows any more). The action is {@link #STARTED} or {@link #STOPPED} (the
 * event's ordinal plus one).
 */
public interface AppLifecycleListener {
    int STARTED = 1;
    int STOPPED = 2;

    void onSessionEvent(int action);
}
