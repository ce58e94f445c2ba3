package app.callbacks;

/** What TaskRunner works on: something that takes a listener and can be brought up to date. */
public interface TrackerContext {
    void setListener(ListenerAdapter listener);

    void update();
}
