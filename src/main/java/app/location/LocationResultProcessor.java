/*
 * Evaluates one location result against the shared fetch state and decides whether it can be
 * accepted. p runs under a lock on completed and does nothing once completed is set. It takes the
 * failure path when scope.A() is true. Otherwise it counts the attempt in settings, keeps the
 * newest location, and accepts it only when it is both accurate enough and recent enough.
 * Processors from separate callbacks touch the same Ref holders, and the lock keeps their checks
 * and writes from interleaving.
 */
package app.location;

import android.location.Location;

import com.google.android.gms.location.LocationResult;

import app.logging.AppLogger;
import app.worker.SyncWorkerParams;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class LocationResultProcessor extends fa.i_2 implements Function2 {
    public final AtomicBoolean completed;
    public final wa.g scope;
    public final Ref.IntRef settings;
    public final LocationResult locationResult;
    public final Ref.ObjectRef locationRef;
    public final SyncWorkerParams helper;
    public final Ref.ObjectRef callbackRef;
    public final Ref.ObjectRef fallbackRef;

    public LocationResultProcessor(AtomicBoolean completed, wa.g scope, Ref.IntRef settings,
            LocationResult locationResult, Ref.ObjectRef locationRef, SyncWorkerParams helper,
            Ref.ObjectRef callbackRef, Ref.ObjectRef fallbackRef, Continuation continuation) {
        super(2, continuation);
        this.completed = completed;
        this.scope = scope;
        this.settings = settings;
        this.locationResult = locationResult;
        this.locationRef = locationRef;
        this.helper = helper;
        this.callbackRef = callbackRef;
        this.fallbackRef = fallbackRef;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        LocationResultProcessor processor = (LocationResultProcessor) n((Continuation) continuation, coroutineScope);
        Unit unit = Unit.INSTANCE;
        processor.p(unit);
        return unit;
    }

    @Override
    public final Continuation n(Continuation continuation, Object o) {
        return new LocationResultProcessor(completed, scope, settings, locationResult, locationRef, helper,
                callbackRef, fallbackRef, continuation);
    }

    @Override
    public final Object p(Object o) {
        nb.d.J(o);
        Unit unit = Unit.INSTANCE;
        synchronized (completed) {
        if (!completed.get()) {
            if (scope.A()) {
                SyncWorkerParams.handleLocationFailure(settings, helper, callbackRef, fallbackRef, completed);
                return unit;
            }
            // settings is incremented once per evaluated result, before any check; the branch
            // above returns without counting.
            settings.element++;
            Location lastLocation = locationResult.getLastLocation();
            // A result with no last location leaves the earlier value in locationRef, so a fix
            // from a previous callback can still be accepted by a later one.
            if (lastLocation != null) {
                locationRef.element = locationResult.getLastLocation();
            }
            Location location = (Location) locationRef.element;
            // The accuracy limit is 100: a location with accuracy 150 stays in locationRef but is
            // not accepted.
            if (location != null && location.getAccuracy() <= 100) {
                // Age is counted in whole minutes, truncated. A fix 10 min 59 s old gives 10 and
                // passes; one 11 min old gives 11 and fails. A clock behind the fix time gives a
                // negative age, which also passes.
                long timeDifference =
                        TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - location.getTime());
                AppLogger.logWithTag("Location",
                        "difference: " + timeDifference + ", acceptableMinutesDifference: 10");
                if (timeDifference <= 10) {
                    SyncWorkerParams.handleAcceptedLocation(helper, completed, settings, locationRef, callbackRef,
                            fallbackRef, scope);
                }
            }
        }
        }
        return unit;
    }
}
