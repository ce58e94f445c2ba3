/*
 * Installs itself as the process-wide default uncaught-exception handler when constructed. On an
 * uncaught error it blocks the failing thread in runBlocking until an UncaughtExceptionLambda,
 * built from this handler, the thread and the error, completes.
 */
package app.analytics.engagement;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Mutex eventQueue;
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final ArrayList<ThrowableHandler> pendingErrors;

    public CrashHandler(final Thread.UncaughtExceptionHandler defaultHandler) {
        super();
        this.defaultHandler = defaultHandler;
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.pendingErrors = new ArrayList();
        this.eventQueue = MutexKt.Mutex(false);
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable t) {
        Intrinsics.checkNotNullParameter(thread, "thread");
        Intrinsics.checkNotNullParameter(t, "error");
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new UncaughtExceptionLambda(this, thread, t));
        } catch (InterruptedException e) {
            // Sets the interrupt flag again, since catching InterruptedException cleared it, so
            // code further up can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
