package app.config;

/** The SDK's modules; each registered module names its type. */
public enum AppticsModuleType {
    ANALYTICS,
    CRASH_TRACKER,
    CROSS_PROMOTION,
    IN_APP_FEEDBACK,
    IN_APP_RATING,
    LOGGER,
    REMOTE_CONFIG,
    APP_UPDATE
}
