package app.logging

/** Writes the error with its stack trace to the local log. */
fun Throwable.logError() {
    ZennonixLogger.enqueueLog { stackTraceToString() }
}
