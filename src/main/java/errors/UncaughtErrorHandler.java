package errors;

import app.logging.LogWriter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's last-chance handler: writes the uncaught error with its stack trace to the local log,
 * so the next feedback can carry it, then hands it to the handler that was installed before.
 */
public final class UncaughtErrorHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public UncaughtErrorHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            String date = new SimpleDateFormat("d-M-yy H:m:s", Locale.US).format(new Date());
            LogWriter.INSTANCE.append(date, "Crash in " + thread.getName() + ": " + kotlin.ExceptionsKt.stackTraceToString(error));
        } catch (Throwable ignored) {
            // The crash is still passed on when the log cannot be written.
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
