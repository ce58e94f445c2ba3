package app.kiosk.ui

import android.content.Context
import android.content.IntentSender
import android.location.LocationManager
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.zoho.people.kiosk.activities.HomeActivity
import com.zoho.people.kiosk.PeopleKioskApplication

/**
 * Handles the location settings check for HomeActivity. If the settings can be resolved,
 * the user is asked to resolve them. When an activity result arrives, the GPS state is
 * checked again and the settings are requested if GPS is still disabled.
 */
class LocationSettingsCallback(
    private val activity: HomeActivity
) : OnCompleteListener<LocationSettingsResponse>, ActivityResultCallback<Boolean> {

    override fun onComplete(task: Task<LocationSettingsResponse>) {
        try {
            // Reading the result rethrows a failed settings check as ApiException; a successful
            // check needs no further action.
            task.getResult(ApiException::class.java)
        } catch (exception: ApiException) {
            when (exception.statusCode) {
                // Only RESOLUTION_REQUIRED is handled; any other status code ends the check
                // without prompting the user.
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                    val resolvableApiException = exception as ResolvableApiException
                    try {
                        // The resolution outcome comes back under request code 1010.
                        resolvableApiException.startResolutionForResult(activity, 1010)
                    } catch (sendIntentException: IntentSender.SendIntentException) {
                        // The resolution could not be started; nothing else to do
                    }
                }

            }
        }
    }

    override fun onActivityResult(booleanValue: Boolean) {

        // The cast throws if the result is not a Boolean; a false result skips the GPS recheck.
        if (booleanValue as Boolean) {
            val locationManager =
                PeopleKioskApplication.instance.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            val hasGpsProvider = if (locationManager == null) false
            else locationManager.allProviders.contains(LocationManager.GPS_PROVIDER)
            // Devices without a GPS provider are treated as enabled
            val isGPSEnabled = if (hasGpsProvider) {
                (activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)
            } else true
            // If GPS is still off after the result, the settings request is issued again.
            if (!isGPSEnabled) {
                activity.checkLocationSettings2()
            }
        }
    }
}
