/*
 * Carries state between calls to LocationTracker.fetchLocation. p stores the value it is resumed
 * with in result, sets the resumed bit in state, and passes this object back to fetchLocation, so
 * that call reads both.
 */
package app.location;

import kotlin.jvm.internal.Ref;

public final class LocationFetchContinuation extends fa.c_2 {
    public Ref.ObjectRef locationRef;
    public Object result;
    public int state;
    public final LocationTracker owner;

    public LocationFetchContinuation(LocationTracker owner, fa.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object p(Object o) {
        result = o;
        // flag the continuation as resumed before re-entering the suspend function
        state |= 0x80000000;
        return owner.fetchLocation(this);
    }
}
