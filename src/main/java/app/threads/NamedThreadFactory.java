/*
 * Makes threads named worker-1, worker-2 and so on, each daemon or not by the constructor's flag.
 */
package app.threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes numbered worker threads, daemon or not as asked. */
public final class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();
    private final boolean daemon;

    public NamedThreadFactory(boolean daemon) {
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The counter increments before naming, so the first thread is worker-1 and concurrent
        // calls never share a name.
        Thread thread = new Thread(runnable, "worker-" + count.incrementAndGet());
        thread.setDaemon(daemon);
        return thread;
    }
}
