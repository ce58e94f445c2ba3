/*
 * Requests one current location through helper.fusedLocationClient and connects the outcome to
 * listeners that share the caller's state. invoke builds a fresh copy through n and runs p on it.
 * p picks a priority from the available providers and builds the request. When stateHolder.T holds
 * a handler, p links the request to that handler, then registers a success listener and a failure
 * listener on the resulting task. The AtomicBoolean completed, locationRef, fallbackRef and
 * coroutineScope are the same objects the caller holds, so whichever listener runs reads and
 * updates one shared state.
 */
package app.location;

import android.location.LocationManager;
import android.os.WorkSource;

import com.zoho.people.kiosk.PeopleKioskApplication;

import app.callbacks.ListenerAdapter;
import app.kiosk.feedback.AppHolder;
import app.worker.SyncWorkerParams;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import w5.t_2;

public final class CurrentLocationFetcher extends fa.i_2 implements Function2 {
    public final SyncWorkerParams helper;
    public final m4.d stateHolder;
    public final Ref.ObjectRef locationRef;
    public final AtomicBoolean completed;
    public final wa.g coroutineScope;
    public final Ref.ObjectRef fallbackRef;

    public CurrentLocationFetcher(SyncWorkerParams helper, Continuation continuation, AtomicBoolean completed,
            m4.d stateHolder, Ref.ObjectRef locationRef, Ref.ObjectRef fallbackRef, wa.g coroutineScope) {
        super(2, continuation);
        this.helper = helper;
        this.stateHolder = stateHolder;
        this.locationRef = locationRef;
        this.completed = completed;
        this.coroutineScope = coroutineScope;
        this.fallbackRef = fallbackRef;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // p runs on a new instance from n, not on this one; its return value is discarded and Unit
        // is returned instead.
        CurrentLocationFetcher fetcher = (CurrentLocationFetcher) n((Continuation) continuation, coroutineScope);
        Unit unit = Unit.INSTANCE;
        fetcher.p(unit);
        return unit;
    }

    @Override
    public final Continuation n(Continuation continuation, Object o) {
        // The copy shares the flag and the Ref holders rather than cloning them, so anything
        // written through the copy is visible to the caller.
        return new CurrentLocationFetcher(helper, continuation, completed, stateHolder, locationRef, fallbackRef,
                coroutineScope);
    }

    @Override
    public final Object p(Object obj) {
        nb.d.J(obj);
        u5.f_2 fusedLocationClient = (g6.e_2) helper.fusedLocationClient;
        // A missing LocationManager counts the same as a device without a gps provider, so the
        // lower priority is chosen.
        LocationManager locationManager = (LocationManager) PeopleKioskApplication.instance.getSystemService("location");
        boolean hasGpsProvider;
        if (locationManager == null) {
            hasGpsProvider = false;
        } else {
            List<String> allProviders = locationManager.getAllProviders();
            hasGpsProvider = allProviders.contains("gps");
        }
        // high accuracy when a GPS provider exists, balanced power otherwise
        int priority = hasGpsProvider ? 100 : 102;
        z7.i_2 cancelHandler = (z7.i_2) stateHolder.T;
        i6.j_2.a(priority);
        // Only the priority varies between calls; the WorkSource is built with null, and every
        // other argument is fixed.
        i6.a_2 locationRequest = new i6.a_2(60000L, 0, priority, Long.MAX_VALUE, false, 0, null, new WorkSource(null),
                null);
        // With stateHolder.T null, the token check is skipped and the request goes out with no
        // cancellation link.
        if (cancelHandler != null) {
            l6.k_2 tokenTask = (l6.k_2) cancelHandler.T;
            boolean canceled;
            // The canceled flag is read while holding tokenTask.a as the lock, and its negation is
            // passed to t_2.a together with the message about an already canceled token.
            synchronized (tokenTask.a) {
                canceled = tokenTask.c;
            }
            t_2.a("cancellationToken may not be already canceled", !canceled);
        }
        j7.e_2 builder = new j7.e_2();
        builder.c = true;
        builder.d = new y3.b_2(locationRequest, 8, cancelHandler);
        builder.b = 2415;
        l6.k_2 task = fusedLocationClient.c(0, builder.a());
        // With a handler present, a continuation is registered on the original task, and the
        // listeners below attach to completionSource.a instead.
        if (cancelHandler != null) {
            l6.h completionSource = new l6.h(cancelHandler);
            g6.b_2 continuation = new g6.b_2(completionSource);
            i0.f_2 executor = l6.i_2.a;
            l6.k_2 continuationTask = new l6.k_2();
            task.b.u(new l6.j_2(executor, continuation, continuationTask));
            task.k();
            task = completionSource.a;
        }
        // Both listeners receive the same completed flag and Ref holders, so whichever finishes is
        // seen by the other and by the caller.
        CurrentLocationHandler currentLocationHandler = new CurrentLocationHandler(completed, stateHolder, locationRef,
                fallbackRef, coroutineScope);
        ListenerAdapter successListener = new ListenerAdapter(10, currentLocationHandler);
        i0.f_2 executor = l6.i_2.a;
        task.b.u(new l6.j_2(executor, successListener));
        task.k();
        AppHolder failureListener = new AppHolder(completed, coroutineScope, locationRef, stateHolder, fallbackRef, 5);
        task.b.u(new l6.j_2(executor, failureListener));
        task.k();
        return Unit.INSTANCE;
    }
}
