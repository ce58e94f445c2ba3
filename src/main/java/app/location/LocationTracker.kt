package app.location

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope

class LocationTracker(val minTimeMillis: Long) {

    suspend fun fetchLocation(): Location? =
        Ref.ObjectRef<Location?>().apply {
            // coroutineScope returns only after collect and its lookups finish, so element is
            // final when read, or null.
            coroutineScope { LocationCollector(locationRef = this@apply, tracker = this@LocationTracker).collect(this) }
        }.element

    companion object {
        // Stops listening for updates and cancels the pending job.
        @JvmStatic
        fun stopUpdates(
            result: Ref.IntRef,
            tracker: LocationTracker,
            locationManager: LocationManager,
            locationListenerRef: Ref.ObjectRef<LocationListener?>,
            jobRef: Ref.ObjectRef<Job?>
        ) {
            result.apply {
                // Set before removeUpdates, so result is 10 even when !! throws on a missing
                // listener.
                element = 10
                locationManager.removeUpdates(locationListenerRef.element!!
                )
                jobRef.element?.cancel()
            }
        }
    }
}
