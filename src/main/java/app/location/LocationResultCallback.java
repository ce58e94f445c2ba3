package app.location;

import com.google.android.gms.location.LocationResult;

import app.worker.SyncWorkerParams;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

import wa.g0_2;
import wa.q0_2;
import wa.x_2;

/**
 * Fused-location callback that gives each LocationResult to a new LocationResultProcessor
 * coroutine. All batches share the same completed flag, counter and refs.
 */
public final class LocationResultCallback extends i6.c_2 {
    public final SyncWorkerParams helper;
    public final AtomicBoolean completed;
    public final wa.g scope;
    public final Ref.IntRef settings;
    public final Ref.ObjectRef locationRef;
    public final Ref.ObjectRef fallbackRef;
    public final Ref.ObjectRef callbackRef;

    public LocationResultCallback(SyncWorkerParams helper, AtomicBoolean completed, Ref.IntRef settings,
            Ref.ObjectRef locationRef, Ref.ObjectRef fallbackRef, Ref.ObjectRef callbackRef, wa.g scope) {
        this.helper = helper;
        this.completed = completed;
        this.scope = scope;
        this.settings = settings;
        this.locationRef = locationRef;
        this.fallbackRef = fallbackRef;
        this.callbackRef = callbackRef;
    }

    @Override
    public final void a(LocationResult locationResult) {
        db.e_2 dispatcher = g0_2.a;
        LocationResultProcessor processor = new LocationResultProcessor(completed, scope, settings, locationResult,
                locationRef, helper, fallbackRef, callbackRef, null);
        // Processing runs through x_2.m on dispatcher g0_2.a instead of inside the callback.
        x_2.m(q0_2.S, dispatcher, processor, 2);
    }
}
