/*
 * Keeps a list of live activities and reacts to activity lifecycle events. When an
 * AppCompatActivity resumes while a temporary portal is signed in, it starts a background location
 * refresh at most once every three hours, and only when fine-location permission and a GPS
 * provider are present. fetchBestLocation runs network and GPS lookups at the same time through
 * one shared LocationTracker, lets LocationSelector choose between them, and discards a result
 * that is too inaccurate or too old. As a singleton object, its list and tracker are shared by
 * every caller.
 */
package app.biometric

import android.app.Activity
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.feedback.StartupTask
import app.location.LocationTracker
import app.logging.ZennonixLogger
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.people.kiosk.activities.AdminSettingsActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit
import com.zoho.people.kiosk.PeopleKioskApplication

object LocationTrackingCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * Filled in onActivityCreated and emptied in onActivityDestroyed, so it holds the activities
     * created and not yet destroyed, in creation order; the capacity of 3 only sizes the first
     * backing array.
     */
    val activityStack = ArrayList<Activity>(3)

    // Each provider is given 30 seconds for a fresh fix
    private val tracker = LocationTracker(TimeUnit.SECONDS.toMillis(30))

    private suspend fun fetchNetworkLocation(): Location? = tracker.fetchNetworkLocation()

    private suspend fun fetchGpsLocation(): Location? = tracker.fetchGpsLocation()

    // For the log: "accuracy 12.0 m, 40 s old"
    private fun Location.accuracyAndSecondsSinceFetched(): String =
        "accuracy $accuracy m, ${TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - time)} s old"

    /**
     * Returns null when the selector yields nothing or when the age and accuracy check rejects the
     * chosen fix; the total wait is bounded by the slower lookup, not by the sum of both.
     */
    suspend fun fetchBestLocation(): Location? {
        ZennonixLogger.logWithTag(
            "",
            "LocationTrackingForegroundService fetchLocation start: ${System.currentTimeMillis()}"
        )

        // Both jobs start before either is awaited, so the two lookups overlap; GlobalScope jobs
        // are not children of the caller, so cancelling the caller does not cancel them.
        val networkLocationBlock = GlobalScope.async { fetchNetworkLocation() }
        val gpsLocationBlock = GlobalScope.async { fetchGpsLocation() }
        val location =
            LocationSelector.selectBestLocation(networkLocationBlock.await(), gpsLocationBlock.await())
        // A null location passes through as null, and a non-null one survives only when the check
        // returns true.
        val anotherLocation =
            if (location == null || hasAcceptableAccuracyAndMinutesDifferenceForLiveLocation(
                    location
                )
            ) {
                location
            } else {
                ZennonixLogger.logWithTag("", "location ignored")
                null
            }
        ZennonixLogger.logWithTag("", "LocationTrackingForegroundService fetchLocation end ${System.currentTimeMillis()}, findBestLocation location.accuracy: ${location?.accuracyAndSecondsSinceFetched()}, after hasAcceptableAccuracyAndMinutesDifferenceForLiveLocation, location?.accuracyAndSecondsSinceFetched: ${location?.accuracyAndSecondsSinceFetched()}")

        return anotherLocation
    }

    @Suppress("SpellCheckingInspection")
    internal fun hasAcceptableAccuracyAndMinutesDifferenceForLiveLocation(location: Location): Boolean {
        // Rejects a fix whose accuracy radius is over 3000 m or that is more than 30 minutes old;
        // both limits are inclusive, so 3000 m passes, while 2500 m at 45 minutes old fails.
        return !(location.accuracy > 3000F || System.currentTimeMillis() - location.time > TimeUnit.MINUTES.toMillis(
            30
        ))
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        activityStack.add(activity)

        if (activity is IZAFeedbackActivity) {
            // runBlocking holds the calling thread until clearAndSendFeedbackInfo completes, so
            // creation of the feedback activity waits for it.
            runBlocking { StartupTask.clearAndSendFeedbackInfo() }
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {

        // Resuming either of these activities clears the flag and pausing sets it, so it reflects
        // which of the two last changed state.
        if (activity.localClassName == "com.zoho.zanalytics.SupportActivity" || activity.localClassName == "com.zoho.zanalytics.ZennonixAlviTiaActivity") {
            AdminSettingsActivity.skipNextResume = false
        }

        val isTempPortalSignedIn = KioskUtils.isTempPortalSignedIn(PeopleKioskApplication.instance)
        if (isTempPortalSignedIn && activity is AppCompatActivity) {
            // With the default "0", the difference equals the whole current epoch time, so the
            // first resume always passes the age test; a value stored one hour ago gives 3,600,000
            // ms, under 10,800,000, and skips the fetch.
            val cacheKeyValue = KioskUtils.getStringPreference("TEMP_LOCATION_STORED_TIME", "0")
            val currentTime = System.currentTimeMillis()
            val storedTime = cacheKeyValue.toLong()
            val difference = currentTime - storedTime
            val threeHoursInMillis = TimeUnit.HOURS.toMillis(3)

            if (difference >= threeHoursInMillis && KioskUtils.isPermissionGranted(
                    activity,
                    "android.permission.ACCESS_FINE_LOCATION"
                )
            ) {
                // A missing LocationManager or provider list leaves hasGpsProvider false, which
                // skips the fetch.
                val locationManager = PeopleKioskApplication.instance.getSystemService("location") as LocationManager?
                val allProviders = locationManager?.allProviders
                var hasGpsProvider = false
                if (allProviders != null) {
                    hasGpsProvider = allProviders.contains("gps")
                }

                if (hasGpsProvider) {
                    // Launched without waiting, so the resume callback does not block on the
                    // location fetch.
                    GlobalScope.launch {
                        StartupTask.fetchAndStoreLocation()
                    }
                }
            }

            // Runs on every qualifying resume, whether or not a fetch was started; the label
            // function gets 1 here and 0 on stop.
            ZennonixLogger.enqueueLog { ActivityLabelFunction(1, activity).get() as String }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity.localClassName == "com.zoho.zanalytics.SupportActivity" || activity.localClassName == "com.zoho.zanalytics.ZennonixAlviTiaActivity") {
            AdminSettingsActivity.skipNextResume = true
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Unlike the resume entry, this one is logged for every activity, with no portal or type
        // check.
        ZennonixLogger.enqueueLog { ActivityLabelFunction(0, activity).get() as String }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Removes the first element equal to this activity; an activity that is not in the list
        // leaves the list unchanged.
        activityStack.remove(activity)
    }


}
