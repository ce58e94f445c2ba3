/*
 * Carries state between calls to SyncWorkerParams.requestLocation. p keeps the resume value in
 * result, sets the high bit of state, and passes this same object to requestLocation. The bit and
 * the stored result are therefore what that call sees on re-entry.
 */
package app.location;

import app.worker.SyncWorkerParams;

import kotlin.jvm.internal.Ref;

public final class LocationRequestContinuation extends fa.c_2 {
    public Ref.ObjectRef locationRef;
    public Object result;
    public int state;
    public final SyncWorkerParams helper;

    public LocationRequestContinuation(SyncWorkerParams helper, fa.c_2 continuation) {
        super(continuation);
        this.helper = helper;
    }

    @Override
    public final Object p(Object o) {
        result = o;
        // flag the continuation as resumed before re-entering the suspend function
        state |= 0x80000000;
        return helper.requestLocation(this);
    }
}
