/*
 * Receives location results from a Google Play services location callback and turns each one into
 * its own LocationResultProcessor coroutine. The constructor only stores references. helper,
 * completed, settings and the three Ref holders are shared with the code that created the
 * callback, so every processor launched from here updates the same state.
 */
package app.location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import app.worker.SyncWorkerParams;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class LocationResultCallback extends LocationCallback {
    public final SyncWorkerParams helper;
    public final AtomicBoolean completed;
    public final CancellableContinuation scope;
    public final Ref.IntRef settings;
    public final Ref.ObjectRef locationRef;
    public final Ref.ObjectRef fallbackRef;
    public final Ref.ObjectRef callbackRef;

    public LocationResultCallback(SyncWorkerParams helper, AtomicBoolean completed, Ref.IntRef settings,
            Ref.ObjectRef locationRef, Ref.ObjectRef fallbackRef, Ref.ObjectRef callbackRef, CancellableContinuation scope) {
        this.helper = helper;
        this.completed = completed;
        this.scope = scope;
        this.settings = settings;
        this.locationRef = locationRef;
        this.fallbackRef = fallbackRef;
        this.callbackRef = callbackRef;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        // Each result gets a new processor with a null continuation. The launch runs in
        // GlobalScope, so it is not tied to the scope field; instead, the processor checks
        // completed and scope.A() itself before using the result.
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        LocationResultProcessor processor = new LocationResultProcessor(completed, scope, settings, locationResult,
                locationRef, helper, callbackRef, fallbackRef, null);
        // Processing is launched on the default dispatcher instead of inside the callback.
        BuildersKt.launch(GlobalScope.INSTANCE, dispatcher, CoroutineStart.DEFAULT, processor);
    }
}
