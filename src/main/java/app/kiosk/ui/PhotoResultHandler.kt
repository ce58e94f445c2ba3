/*
 * Fills the result screen of ResultActivity once an attendance photo upload returns. A success
 * response fills the title, greeting, employee id and times. A failing response or a missing one
 * shows an error title and message. Every path then hides the upload views, shows the result
 * layout, tells the activity whether finishing is allowed, and starts a three-second coroutine
 * that finishes the activity. The check-in flag is a shared Ref, so its value is read when the
 * result arrives rather than when the handler was built.
 */
package app.kiosk.ui

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.coroutineScope
import com.zoho.people.kiosk.R
import com.zoho.people.kiosk.activities.ResultActivity
import com.zoho.people.kiosk.network.PhotoAPIResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.util.Objects
import com.zoho.people.kiosk.PeopleKioskApplication

/**
 * Handler for the attendance photo upload result, invoked with the API response and an
 * error message. Shows the check-in or check-out details or the error state, then
 * finishes the activity after a short delay.
 */
class PhotoResultHandler(
    private val activity: ResultActivity,
    startTimeMillis: Long,
    private val checkInState: Ref.BooleanRef
) : (PhotoAPIResponse?, String?) -> Unit {

    /**
     * Called with the parsed response, or with null and an optional error text when no response is
     * available.
     */
    override fun invoke(photoAPIResponse: PhotoAPIResponse?, errorMsg: String?) {
        Objects.toString(photoAPIResponse)
        val binding = activity.getBinding()
        // Becomes true only on the status 0 path and is handed to showResult after the views are
        // filled.
        var allowFinish = false

        if (photoAPIResponse != null) {
            val code = photoAPIResponse.code
            if (photoAPIResponse.status == 0) {
                // The result is asserted non-null, so a status 0 response without a result throws
                // here.
                val attendanceResponse = photoAPIResponse.result!!
                val checkOut = attendanceResponse.toTime
                val checkIn = attendanceResponse.fromTime
                val totalHours = attendanceResponse.totalHours
                // The same flag picks the title and, further down, whether a check-out time may be
                // shown.
                binding.titleText.text = PeopleKioskApplication.instance.resources.getString(
                    if (checkInState.element) R.string.check_in_successful
                    else R.string.check_out_successful
                )
                binding.greetingText.text = PeopleKioskApplication.instance.resources.getString(R.string.hi_salutation).format(
                    attendanceResponse.firstName,
                    attendanceResponse.lastName
                )
                binding.employeeIdText.text = attendanceResponse.empId
                // A missing or empty total falls back to zero; for example, "08:15" is shown as
                // "08:15" followed by the hours unit.
                if (totalHours != null && totalHours.isNotEmpty()) {
                    binding.totalHoursText.text = "$totalHours ${PeopleKioskApplication.instance.resources.getString(R.string.hrs)}"
                } else {
                    binding.totalHoursText.text =
                        "00:00 ${PeopleKioskApplication.instance.resources.getString(R.string.hrs)}"
                }
                if (checkIn != null && checkIn.isNotEmpty()) {
                    binding.checkInTimeText.text = checkIn
                } else {
                    binding.checkInTimeText.text = "00:00"
                }
                // The check-out time is shown only after a check-out. A check-in shows "--:--"
                // even when toTime is present.
                if (checkOut != null && checkOut.isNotEmpty() && !checkInState.element) {
                    binding.checkOutTimeText.text = checkOut
                } else {
                    binding.checkOutTimeText.text = "--:--"
                }
                binding.messageText.text =
                    PeopleKioskApplication.instance.resources.getString(R.string.photo_matched)
                allowFinish = true
            } else {
                // This code shows the access-denied and user-deleted texts and relabels the action
                // button to sign out.
                if (code == "7213") {
                    binding.titleText.text =
                        PeopleKioskApplication.instance.resources.getString(R.string.access_denied)
                    binding.messageText.text =
                        PeopleKioskApplication.instance.resources.getString(R.string.user_deleted)
                    binding.greetingText.visibility = View.GONE
                    binding.actionButton.text =
                        PeopleKioskApplication.instance.resources.getString(R.string.sign_out)
                } else {
                    binding.titleText.text =
                        PeopleKioskApplication.instance.resources.getString(R.string.oops)
                    binding.greetingText.visibility = View.GONE
                    val errorResponse = photoAPIResponse.errorResponse
                    // A nested error message takes priority. Without one, codes "8027" and "8028"
                    // map to the face texts, and anything else shows the response's own message.
                    binding.messageText.text = if (errorResponse == null) {
                        if (code == "8027") PeopleKioskApplication.instance.resources.getString(R.string.no_face_found)
                        else if (code == "8028") PeopleKioskApplication.instance.resources.getString(R.string.face_not_matched)
                        else photoAPIResponse.message
                    } else {
                        errorResponse.errors?.message
                    }
                }
            }
        } else {
            // Without a response, the given error text is used, or a generic message if that is
            // null too.
            errorMsg?.let {
                binding.titleText.text =
                    PeopleKioskApplication.instance.resources.getString(R.string.oops)
                binding.greetingText.visibility = View.GONE
                binding.messageText.text = errorMsg
            } ?: run {
                binding.titleText.text =
                    PeopleKioskApplication.instance.resources.getString(R.string.oops)
                binding.greetingText.visibility = View.GONE
                binding.messageText.text =
                    PeopleKioskApplication.instance.resources.getString(R.string.something_went_wrong)
            }
        }

        // These layout steps run for every outcome, so the result view always replaces the upload
        // progress with zero margins.
        binding.uploadGroup.visibility = View.GONE
        binding.uploadCompleteView.visibility = View.GONE
        val marginLayoutParams = binding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.setMargins(0, 0, 0, 0)
        binding.contentLayout.layoutParams = marginLayoutParams
        binding.resultLayout.visibility = View.VISIBLE

        activity.showResult(allowFinish)

        System.currentTimeMillis()
        // Variant 0 waits three seconds, then finishes. This happens for errors as well as
        // successes, and it runs in the lifecycle scope, so it stops if that lifecycle is
        // destroyed.
        activity.lifecycle.coroutineScope.launch(Dispatchers.Main) {
            activity.resultFinishCoroutine(0)
        }
    }
}
