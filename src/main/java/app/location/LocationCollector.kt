/*
 * Runs the tracker's network and GPS lookups at the same time in the given scope and waits for
 * both. LocationSelector then picks one result, which is stored in the shared reference.
 */
package app.location

import android.location.Location
import app.biometric.LocationSelector
import kotlinx.coroutines.async
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class LocationCollector(private val locationRef: Ref.ObjectRef<Location?>, private val tracker: LocationTracker) {

    suspend fun collect(scope: CoroutineScope) {
        val jobs = listOf(scope.async { tracker.fetchNetworkLocation() }, scope.async { tracker.fetchGpsLocation() })
        locationRef.element = LocationSelector.selectBestLocation(*jobs.map { it.await() }.toTypedArray())
        locationRef.element?.accuracy
    }
}
