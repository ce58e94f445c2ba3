package app.location;

import android.location.Location;
import android.location.LocationManager;

import app.feedback.FeedbackUploader;

import kotlin.jvm.internal.Ref;

import wa.g0_2;
import wa.q0_2;
import wa.x_2;

import za.o_2;

/**
 * Each update starts a FeedbackUploader that gets the same Ref holders, so all updates work on one
 * shared state.
 */
public final class LocationUpdateListener implements c2.a_2 {
    public final LocationTracker owner;
    public final Ref.IntRef settings;
    public final Ref.ObjectRef locationRef;
    public final o_2 scope;
    public final LocationManager locationManager;
    public final Ref.ObjectRef fallbackRef;
    public final Ref.ObjectRef callbackRef;

    public LocationUpdateListener(LocationTracker owner, Ref.IntRef settings, Ref.ObjectRef locationRef, o_2 scope,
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
        db.e_2 dispatcher = g0_2.a;
        FeedbackUploader uploader = new FeedbackUploader(settings, locationRef, updatedLocation, owner, scope,
                locationManager, fallbackRef, callbackRef, null);
        // Work is handed to x_2.m with dispatcher g0_2.a rather than done inside the callback;
        // each update gets its own uploader.
        x_2.m(q0_2.S, dispatcher, uploader, 2);
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }
}
