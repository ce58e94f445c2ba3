/*
 * Ends a pending fetch. It calls i on the l6.k_2 reached through stateHolder.T and its T, cancels
 * the Job in locationRef if one is set, and then sets completed. stateHolder.T must be non-null
 * here. The argument to invoke is ignored.
 */
package app.location;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.Job;

public final class LocationTimeoutHandler implements Function1 {
    public final m4.d stateHolder;
    public final Ref.ObjectRef locationRef;
    public final AtomicBoolean completed;

    public LocationTimeoutHandler(m4.d stateHolder, Ref.ObjectRef locationRef, AtomicBoolean completed) {
        this.stateHolder = stateHolder;
        this.locationRef = locationRef;
        this.completed = completed;
    }

    @Override
    public final Object invoke(Object t) {
        ((l6.k_2) ((z7.i_2) stateHolder.T).T).i(null); //Handle Cancellation Token
        Job job = (Job) locationRef.element;
        if (job != null) {
            job.cancel(null);
        }
        // The flag is set last here, after the token call and the cancellation.
        completed.set(true);
        return Unit.INSTANCE;
    }
}
