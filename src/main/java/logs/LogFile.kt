package logs

import app.logging.LogWriter
import java.io.File

/** A text file of the local logs, kept beside the app log (filesDir/zennonix-logs) under the given name. */
class LogFile(val name: String) {
    val file: File
        get() = File(LogWriter.logFile().parentFile, name)

    /** Replaces the file's text. */
    fun write(text: String) {
        file.writeText(text)
    }
}
