/*
 * Handles one uncaught exception. Under the owner's eventQueue lock it passes the throwable to
 * each pending handler. It then either forwards the crash to the previous default handler or kills
 * the process.
 */
package app.analytics.engagement

import android.os.Process
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class UncaughtExceptionLambda(
    private val owner: CrashHandler,
    private val originalThread: Thread,
    private val originalThrowable: Throwable
) 
    : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Another crash is already being handled
        if (owner.eventQueue.isLocked) return
        owner.eventQueue.withLock {
            owner.pendingErrors.forEach { handler ->
                // Pass the throwable along
                handler.handle(originalThrowable)
            }
            val defaultHandler = owner.defaultHandler
            // A default handler that is itself a CrashHandler is not called again here. In that
            // case, or when there is no default handler, the process is killed instead.
            if (defaultHandler != null && defaultHandler !is CrashHandler) {
                defaultHandler.uncaughtException(originalThread, originalThrowable)
            } else {
                Process.killProcess(Process.myPid())
            }
        }
    }
}
