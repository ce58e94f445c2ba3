/*
 * Continuation for LocationTrackingCallbacks.fetchBestLocation: on resumption it stores the result
 * in task and calls that function again with this object.
 */
package app.biometric;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Collection;
import java.util.Iterator;

public final class IteratingContinuation extends ContinuationImpl {

    public int result;
    public Object task;
    public Collection source;
    public Iterator iterator;
    public LocationSelector selector;
    public Collection destination;
    public int index;
    public int count;

    public IteratingContinuation(final Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(final Object request) {
        this.task = request;
        // Sets the sign bit of the state word before re-entering fetchBestLocation, which is how a
        // resumed call is marked.
        this.result |= Integer.MIN_VALUE;
        final Object j = LocationTrackingCallbacks.fetchBestLocation(this);
        return j;
    }
}
