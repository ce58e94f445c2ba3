package app.observer;

/** What happened to an offered update, as sent to the server. */
public enum AppUpdateEvent {
    IMPRESSION,
    UPDATE_CLICKED,
    NON_SUPPORTED_UPDATED_ALERT_IGNORED
}
