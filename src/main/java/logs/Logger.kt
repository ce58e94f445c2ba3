package logs

import app.logging.ZennonixLogger
import config.ConfigFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** The logger's settings: console output, remote upload and caller info. */
object Logger {
    /** Where remote entries are written. */
    @JvmField
    val scope: CoroutineContext = SupervisorJob() + Dispatchers.IO

    /** Whether entries carry the file, method and line they were logged from. */
    @JvmField
    var isEnableCallerInfo: Boolean = true

    @JvmField
    val config = Config()

    @JvmStatic
    fun getInstance(): Logger = this

    class Config {
        /** Entries go to logcat in debuggable builds. */
        fun isConsoleEnabled(): Boolean = ConfigFlags.isDebugEnabled()

        /** Entries are uploaded when logs are on for this kiosk's organisation. */
        fun isRemoteEnabled(): Boolean = ZennonixLogger.eventSender.getValue()

        fun getThreadInfo(): String = Thread.currentThread().name
    }
}
