package app.location;

import android.location.Location;
import android.location.LocationManager;

import androidx.core.location.LocationListenerCompat;


import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Each update starts FeedbackUploader.trackLocation with the same Ref holders, so all updates work
 * on one shared state.
 */
public final class LocationUpdateListener implements LocationListenerCompat {
    public final LocationTracker owner;
    public final Ref.IntRef settings;
    public final Ref.ObjectRef locationRef;
    public final FlowCollector scope;
    public final LocationManager locationManager;
    public final Ref.ObjectRef fallbackRef;
    public final Ref.ObjectRef callbackRef;

    public LocationUpdateListener(LocationTracker owner, Ref.IntRef settings, Ref.ObjectRef locationRef, FlowCollector scope,
            LocationManager locationManager, Ref.ObjectRef fallbackRef, Ref.ObjectRef callbackRef) {
        this.owner = owner;
        this.settings = settings;
        this.locationRef = locationRef;
        this.scope = scope;
        this.locationManager = locationManager;
        this.fallbackRef = fallbackRef;
        this.callbackRef = callbackRef;
    }

    @Override
    public final void onLocationChanged(Location updatedLocation) {
        // Work is launched on the default dispatcher rather than done inside the callback;
        // each update gets its own tracking run.
        LocationUpdatesKt.launchTrackLocation(settings, locationRef, updatedLocation, owner, scope,
                locationManager, fallbackRef, callbackRef);
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }
}
