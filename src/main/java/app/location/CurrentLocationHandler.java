/*
 * Callback for a location outcome whose behavior depends on which constructor built it. Variant 0
 * stores the received Location in locationRef, logs its accuracy and hands the shared state to
 * SyncWorkerParams.handleCurrentLocation. Variant 1 forwards its state to
 * SyncWorkerParams.handleLocationFailure. The fields context and helper hold different types in
 * each variant, so each branch casts them back to what its constructor stored.
 */
package app.location;

import android.location.Location;

import app.logging.AppLogger;
import app.worker.SyncWorkerParams;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CancellableContinuation;

public final class CurrentLocationHandler implements Function1 {
    // 0: current location received, 1: location request failed
    public final int variant;
    public final Ref.ObjectRef locationRef;
    public final AtomicBoolean completed;
    public final Object context;
    public final Object helper;
    public final Ref.ObjectRef callbackRef;

    /**
     * Variant 0: context is the CancellableContinuation scope and helper is the m4.d state holder.
     */
    public CurrentLocationHandler(AtomicBoolean completed, m4.d stateHolder, Ref.ObjectRef locationRef,
            Ref.ObjectRef callbackRef, CancellableContinuation scope) {
        variant = 0;
        this.locationRef = locationRef;
        this.completed = completed;
        context = scope;
        helper = stateHolder;
        this.callbackRef = callbackRef;
    }

    @Override
    public final Object invoke(Object o) {
        // Only the two constructors set variant, so the default branch is reached only with the
        // value 1.
        switch (variant) {
            case 0:
                {
                    Location location = (Location) o;
                    Ref.ObjectRef ref = locationRef;
                    ref.element = location;
                    // The log shows the accuracy, or null when no location arrived; even a null
                    // location is written to locationRef before the handoff.
                    String message = "currentLocationWithPlayServices: "
                            + String.valueOf(location != null ? Float.valueOf(location.getAccuracy()) : null);
                    AppLogger.logWithTag("Location", message);
                    CancellableContinuation scope = (CancellableContinuation) context;
                    m4.d stateHolder = (m4.d) helper;
                    SyncWorkerParams.handleCurrentLocation(completed, stateHolder, ref, callbackRef, scope);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // These casts match what the second constructor stores; the objects from the
                    // first constructor would not fit them.
                    Ref.IntRef settings = (Ref.IntRef) context;
                    SyncWorkerParams workerParams = (SyncWorkerParams) helper;
                    SyncWorkerParams.handleLocationFailure(settings, workerParams, locationRef, callbackRef, completed);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Builds variant 1, placing settings in context and workerParams in helper, which are the
     * slots the default branch reads.
     */
    public CurrentLocationHandler(Ref.IntRef settings, SyncWorkerParams workerParams, Ref.ObjectRef locationRef,
            Ref.ObjectRef callbackRef, AtomicBoolean completed) {
        variant = 1;
        context = settings;
        helper = workerParams;
        this.locationRef = locationRef;
        this.callbackRef = callbackRef;
        this.completed = completed;
    }
}
