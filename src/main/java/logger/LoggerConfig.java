package logger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** What the logger module offers the app: remote log lines and the logs-tracking switch. */
public interface LoggerConfig {
    /** Whether the SDK may send anything at all. */
    boolean isLoggerEnabled();

    /** Hands one log line to the remote logger (a suspend function). */
    Object submitLog(String message, Continuation<? super Unit> completion);

    boolean isLogsTrackingEnabled();

    void setLogsTrackingEnabled(boolean enableLogsTracking);

    /** When the module was last (re)started. */
    long getModuleId();
}
