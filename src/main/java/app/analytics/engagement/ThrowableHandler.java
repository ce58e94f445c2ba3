package app.analytics.engagement;

/**
 * Receives an uncaught error before the process ends.
 */
public interface ThrowableHandler {
    void handle(final Throwable error);
}
