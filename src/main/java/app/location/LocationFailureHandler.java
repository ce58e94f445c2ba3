/*
 * Marks the shared fetch as completed and cancels the Job held in locationRef, if there is one.
 * When the element is null, only the flag is set. The argument passed to invoke is ignored.
 */
package app.location;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.Job;

public final class LocationFailureHandler implements Function1 {
    public final AtomicBoolean completed;
    public final Ref.ObjectRef locationRef;

    public LocationFailureHandler(AtomicBoolean completed, Ref.ObjectRef locationRef) {
        this.completed = completed;
        this.locationRef = locationRef;
    }

    @Override
    public final Object invoke(Object t) {
        completed.set(true);
        Job job = (Job) locationRef.element;
        if (job != null) {
            job.cancel(null);
        }
        return Unit.INSTANCE;
    }
}
