package app.logging

import android.content.Context
import app.core.AppContextHolder
import java.io.File

/**
 * The local log: one line per entry in filesDir/zennonix-logs/app-log.txt. When the file passes
 * 1 MB it is moved to app-log.old.txt (replacing the older one), so at most two files are kept.
 * The feedback form attaches it as the system logs.
 */
object LogWriter {
    private const val MAX_BYTES = 1_000_000L

    fun logFile(context: Context = AppContextHolder.getContext()): File =
        File(File(context.filesDir, "zennonix-logs").apply { mkdirs() }, "app-log.txt")

    @Synchronized
    fun append(date: String, text: String) {
        val file = logFile()
        if (file.length() > MAX_BYTES) {
            val old = File(file.parentFile, "app-log.old.txt")
            old.delete()
            file.renameTo(old)
        }
        file.appendText("$date $text\n")
    }

    /** The kept log, oldest first. */
    @Synchronized
    fun readAll(): String {
        val file = logFile()
        val old = File(file.parentFile, "app-log.old.txt")
        return (if (old.exists()) old.readText() else "") + (if (file.exists()) file.readText() else "")
    }
}
