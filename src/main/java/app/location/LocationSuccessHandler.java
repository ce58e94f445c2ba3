/*
 * Stores a delivered Location in the shared locationRef, replacing any earlier value even when the
 * new one is null. It then passes completed, fallbackRef, the same holder and scope to
 * SyncWorkerParams.handleLocation. Because the write happens before that call, handleLocation
 * already sees the new location.
 */
package app.location;

import android.location.Location;

import app.worker.SyncWorkerParams;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CancellableContinuation;

public final class LocationSuccessHandler implements Function1 {
    public final Ref.ObjectRef locationRef;
    public final CancellableContinuation scope;
    public final AtomicBoolean completed;
    public final Ref.ObjectRef fallbackRef;

    public LocationSuccessHandler(AtomicBoolean completed, Ref.ObjectRef locationRef, Ref.ObjectRef fallbackRef,
            CancellableContinuation scope) {
        this.locationRef = locationRef;
        this.scope = scope;
        this.completed = completed;
        this.fallbackRef = fallbackRef;
    }

    @Override
    public final Object invoke(Object t) {
        Location location = (Location) t;
        Ref.ObjectRef ref = locationRef;
        ref.element = location;
        SyncWorkerParams.handleLocation(completed, fallbackRef, ref, scope);
        return Unit.INSTANCE;
    }
}
