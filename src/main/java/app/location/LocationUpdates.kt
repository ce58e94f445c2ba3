package app.location

import android.location.Location
import android.location.LocationManager
import app.feedback.FeedbackUploader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Hands one location update to FeedbackUploader.trackLocation, on the default dispatcher, so the
 * location callback itself returns at once; for LocationUpdateListener.
 */
fun launchTrackLocation(
    attemptCount: Ref.IntRef,
    lastLocation: Ref.ObjectRef<Location?>,
    location: Location,
    tracker: LocationTracker,
    collector: FlowCollector<Location?>,
    locationManager: LocationManager,
    listenerRef: Ref.ObjectRef<Any?>,
    handlerRef: Ref.ObjectRef<Any?>,
): Job = GlobalScope.launch(Dispatchers.Default) {
    with(FeedbackUploader()) {
        trackLocation(attemptCount, lastLocation, location, tracker, collector, locationManager, listenerRef, handlerRef)
    }
}
