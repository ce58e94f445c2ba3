package app.analytics.engagement;

/**
 * Receives an uncaught error together with an UncaughtExceptionLambda as its continuation.
 */
public interface ThrowableHandler {
    Object handle(final Throwable error, final UncaughtExceptionLambda continuation);
}
