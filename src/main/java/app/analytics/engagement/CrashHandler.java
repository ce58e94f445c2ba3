package app.analytics.engagement;

import java.util.ArrayList;
import internal.Intrinsics;
import wa.x_2;
import sync.LockImpl;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final LockImpl eventQueue;
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final ArrayList pendingErrors;

    /**
     * Installs itself as the process-wide default handler as soon as it is constructed.
     * defaultHandler keeps whatever handler the caller passed in.
     */
    public CrashHandler(final Thread.UncaughtExceptionHandler defaultHandler) {
        super();
        this.defaultHandler = defaultHandler;
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.pendingErrors = new ArrayList();
        this.eventQueue = new LockImpl();
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable t) {
        Intrinsics.checkNotNullParameter(thread, "thread");
        Intrinsics.checkNotNullParameter(t, "error");
        x_2.q(new UncaughtExceptionLambda(this, thread, t, null));
    }
}
