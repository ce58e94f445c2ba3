/*
 * Unbinds a service connection while swallowing the errors that unbinding can raise.
 */
package app.service2;

import android.content.Context;

import android.content.ServiceConnection;

import java.util.NoSuchElementException;

public final class ServiceUnbinder {

    public static final Object lock = new Object();
    public static volatile ServiceUnbinder instance;

    /**
     * Catches IllegalArgumentException, IllegalStateException and NoSuchElementException, so
     * unbinding a connection that is not registered returns normally.
     */
    public final void unbindQuietly(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
            // Unbinding errors are ignored.
        }
    }
}
