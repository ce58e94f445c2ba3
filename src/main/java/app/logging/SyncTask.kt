package app.logging

import app.core.AppContextHolder
import zennonix.logs.RemoteLogger

/**
 * Hands one entry to the remote logger, which stores it until the next upload.
 */
@Suppress("FunctionName")
suspend fun SyncTask(log: LogEntry) {
    (AppContextHolder.loggerManager.value as RemoteLogger).writeLog(log.toJson().toString())
}
