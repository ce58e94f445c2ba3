package app.location

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.core.os.CancellationSignal
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import com.zoho.people.kiosk.PeopleKioskApplication

class LocationTracker(val minTimeMillis: Long) {

    suspend fun fetchLocation(): Location? =
        Ref.ObjectRef<Location?>().apply {
            // coroutineScope returns only after collect and its lookups finish, so element is
            // final when read, or null.
            coroutineScope { LocationCollector(locationRef = this@apply, tracker = this@LocationTracker).collect(this) }
        }.element

    /** A fresh fix from the network provider, or its last known one. */
    suspend fun fetchNetworkLocation(): Location? = fetchFrom(LocationManager.NETWORK_PROVIDER)

    /** A fresh fix from the GPS provider, or its last known one. */
    suspend fun fetchGpsLocation(): Location? = fetchFrom(LocationManager.GPS_PROVIDER)

    /**
     * Asks the provider for its current location and waits at most minTimeMillis; without an
     * answer by then, or without the provider, the last known location of the provider stands in.
     * Null without location permission.
     */
    private suspend fun fetchFrom(provider: String): Location? {
        val context = PeopleKioskApplication.instance
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return null
        return try {
            val current = if (locationManager.allProviders.contains(provider) && locationManager.isProviderEnabled(provider)) {
                withTimeoutOrNull(minTimeMillis) {
                    suspendCancellableCoroutine<Location?> { continuation ->
                        val cancellation = CancellationSignal()
                        continuation.invokeOnCancellation { cancellation.cancel() }
                        LocationManagerCompat.getCurrentLocation(locationManager, provider, cancellation, ContextCompat.getMainExecutor(context)) {
                            if (continuation.isActive) continuation.resume(it)
                        }
                    }
                }
            } else {
                null
            }
            current ?: locationManager.getLastKnownLocation(provider)
        } catch (e: SecurityException) {
            null
        }
    }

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
