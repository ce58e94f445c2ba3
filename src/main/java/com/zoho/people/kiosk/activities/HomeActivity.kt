/*
 * Runs the kiosk home screen. When the device is not signed in, onCreate sends it to onboarding
 * and stops; otherwise it requests fine location permission, or asks Play services to show the
 * location settings dialog when a GPS provider exists but is off. It then fetches the login
 * account details if the PIN is verified, or shows the no-internet toast, and wires fonts and
 * click handlers. A static instance field exposes the live activity and is cleared in onDestroy.
 */
package com.zoho.people.kiosk.activities

import android.Manifest
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.zoho.zennonix.crash.ZennonixNonFatals
import com.zoho.people.kiosk.R
import consent.ConsentManager
import zennonix.ui.binding.ItemBinding
import app.feedback.FeedbackController
import kotlinx.coroutines.runBlocking
import app.core.Dispatcher
import com.zoho.people.kiosk.network.ProfileAPIResponse
import retrofit2.Callback
import app.kiosk.ui.HomeBindingFactory
import app.kiosk.ui.HomeClickListener
import app.kiosk.ui.LocationSettingsCallback
import ui.LoginDetailsCallback
import app.kiosk.ui.LowBatteryActivity
import app.observer.AppUpdateHelper
import app.biometric.KioskUtils
import com.zoho.people.kiosk.PeopleKioskApplication
import com.zoho.people.kiosk.KioskHelpers

class HomeActivity : LowBatteryActivity() {
    /**
     * Lazy, so the binding is built on first access inside onCreate, after the activity is
     * attached.
     */
    private val binding: Lazy<ItemBinding> = lazy { HomeBindingFactory(this, 0).get() as ItemBinding }
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity reaches STARTED, and the permission result goes to the same callback class that the
     * settings check uses.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission(), LocationSettingsCallback(this))

    // Location sdk is necessary for fused location service api calls
    fun checkLocationSettings2() {
        // Requests updates every 1 s, no faster than every 0.5 s, and only after 10 m of movement;
        // the settings check uses these values to decide which location settings must be on.
        val locationRequest = LocationRequest()
        locationRequest.interval = 1000L
        locationRequest.fastestInterval = 500L

        val locationManager = PeopleKioskApplication.instance.getSystemService(LOCATION_SERVICE) as LocationManager?
        val isGPSFeatureAvailable = locationManager != null && locationManager.allProviders.contains(LocationManager.GPS_PROVIDER)

        // High accuracy relies on GPS, so without a GPS provider balanced power accuracy is
        // requested instead.
        val priority = if (isGPSFeatureAvailable) LocationRequest.PRIORITY_HIGH_ACCURACY else LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        locationRequest.priority = priority
        locationRequest.smallestDisplacement = 10f
        val locationRequestList = ArrayList<LocationRequest>().apply {
            add(locationRequest)
        }

        val builder = LocationSettingsRequest.Builder()
        for (req in locationRequestList) {
            builder.addLocationRequest(req)
        }
        // Always showing the dialog removes its "never" option, so the user can only turn location
        // on or cancel.
        builder.setAlwaysShow(true)

        val client = LocationServices.getSettingsClient(this@HomeActivity)
        val task = client.checkLocationSettings(builder.build())
        // The listener gets the task whether the check succeeded or failed.
        task.addOnCompleteListener(LocationSettingsCallback(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwarded before the result-code check so the update helper also sees cancelled or
        // failed results.
        AppUpdateHelper.onActivityResult(requestCode, resultCode)

        if (resultCode != RESULT_OK)
            return

        // These are the same codes AdminSettingsActivity uses for its credential and PIN checks; a
        // passed check here opens the settings screen.
        if (requestCode == 10001 || requestCode == 10002)
            startActivity(Intent(this, AdminSettingsActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the sign-in check, so instance points at this activity even on the path that
        // finishes at once for onboarding.
        instance = this
        setContentView(binding.value.root)
        setLowBatteryView(binding.value.batteryAlert.root)
        binding.value.batteryAlert.closeButton.setOnClickListener(HomeClickListener(this, 0))
        if (!KioskUtils.isTempPortalSignedIn(this)) {
            startActivity(Intent(this, OnBoardingActivity::class.java))
            finish()
            return
        } else {
            val isFineLocationGranted = KioskUtils.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)
            // Example: permission missing means the launcher runs; permission granted with GPS
            // present but off opens the settings check; GPS on or absent does nothing.
            if (!isFineLocationGranted) {
                permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            } else {
                val locationManager = PeopleKioskApplication.instance.getSystemService(LOCATION_SERVICE) as LocationManager?
                val isGPSFeatureAvailable = locationManager != null && locationManager.allProviders.contains(LocationManager.GPS_PROVIDER)
                // Without a GPS provider there is nothing to turn on
                if (isGPSFeatureAvailable && !(getSystemService(LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    checkLocationSettings2()
                }
            }
        }

        // The saved kiosk name is trimmed and put between slashes, so " acme " gives
        // "/acme/cp/api/attendance/getLoginAccDetails".
        if (KioskUtils.isPinVerified) {
            val url = "/" + KioskUtils.getStringPreference("PERM_KIOSK_NAME", "").trim() + "/cp/api/attendance/getLoginAccDetails"
            // enqueue sends the request asynchronously, and the response is handed to the
            // Dispatcher wrapping LoginDetailsCallback.
            KioskHelpers.apiClient().service().updateProfile(url).enqueue(Dispatcher(9, LoginDetailsCallback(0, this)) as Callback<ProfileAPIResponse>)
        } else {
            Toast.makeText(PeopleKioskApplication.instance, PeopleKioskApplication.instance.resources.getString(R.string.no_internet_tag_line), Toast.LENGTH_LONG).show()
        }

        binding.value.apply {
            closeButton.visibility = View.GONE
            KioskHelpers.setFont(promptText, "Zoho Puvi Black.ttf")
            KioskHelpers.setFont(titleText, "Zoho Puvi Regular.ttf")
            KioskHelpers.setFonts("Zoho Puvi Medium.ttf", title, text)
            // Icon and title share one listener, and image and text share another, so each pair
            // triggers the same action.
            val titleClickListener = HomeClickListener(this@HomeActivity, 1)
            icon.setOnClickListener(titleClickListener)
            title.setOnClickListener(titleClickListener)
            val textClickListener = HomeClickListener(this@HomeActivity, 2)
            image.setOnClickListener(textClickListener)
            text.setOnClickListener(textClickListener)
            batteryIcon.setOnClickListener(HomeClickListener(this@HomeActivity, 3))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the static reference keeps a destroyed activity from being reached through
        // instance.
        instance = null
    }

    override fun onResume() {
        // Shake feedback is restarted before super.onResume each time this screen comes back.
        FeedbackController.startShakeFeedback()
        super.onResume()
    }

    fun syncOfflineProfile() {
        // For the .ae region, consent status is set to -1 and nothing is cleared; elsewhere portal
        // view storage for the saved offline profile is cleared in both branches, and consent
        // status is set to 1 only when the current suid differs from that saved email.
        if (KioskUtils.getStringPreference("PERM_SELECTED_REGION", "") != ".ae") {
            try {
                val portal = KioskUtils.getStringPreference("TEMP_PORTAL_ID", "")
                // runBlocking holds the calling thread until getSuid returns.
                val currentPortal = runBlocking { KioskUtils.getSuid() }
                val lastOfflineProfile = KioskUtils.getStringPreference("PERM_OFFLINE_PROFILE_EMAIL", "")
                if (currentPortal != lastOfflineProfile) {
                    FeedbackController.clearPortalViewStorage(KioskUtils.getStringPreference("PERM_OFFLINE_PROFILE_EMAIL", ""), portal)
                    ConsentManager.getInstance().updateStatus(1)
                } else {
                    FeedbackController.clearPortalViewStorage(KioskUtils.getStringPreference("PERM_OFFLINE_PROFILE_EMAIL", ""), portal)
                }
            } catch (e: Exception) {
                // Any exception from the lookups or the clearing is recorded as a non-fatal, and
                // the method still goes on to the update check.
                ZennonixNonFatals.recordNonFatal(e)
            }
        } else {
            ConsentManager.getInstance().updateStatus(-1)
        }

        // Reached on every path, including after a caught exception.
        AppUpdateHelper.updateAppIfNeeded(this)
    }

    companion object {
        @JvmField
        var instance: HomeActivity? = null
    }
}
