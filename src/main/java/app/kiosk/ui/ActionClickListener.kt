/*
 * One click listener serves several controls of the portal input screen, and the action number
 * fixed at construction decides at click time what happens. It can hide the low-battery notice, go
 * back, show a region info dialog, or submit the portal input.
 */
package app.kiosk.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import com.zoho.people.kiosk.R
import com.zoho.people.kiosk.activities.PortalInputActivity
import com.zoho.people.kiosk.PeopleKioskApplication

/**
 * View click handler used by PortalInputActivity. The [actionId] constructor argument
 * selects the action; action 2 shows the available regions and their domains.
 */
class ActionClickListener(
    private val activity: PortalInputActivity,
    private val actionId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (actionId) {
            0 -> activity.hideLowBattery()
            1 -> activity.onBackPressed()
            2 -> {
                val dialog = AlertDialog.Builder(activity, R.style.KioskAlertDialogStyle)
                // The dialog text starts with the info text and a blank line, and each region then
                // adds its own line.
                var message = "${PeopleKioskApplication.instance.resources.getString(R.string.info_icon_content)}\n\n"
                val regionsDomains = PeopleKioskApplication.instance.resources
                    .getStringArray(R.array.region_domains)
                val regionsName = PeopleKioskApplication.instance.resources
                    .getStringArray(R.array.available_regions)
                // Both arrays are read with the same index, so available_regions needs at least as
                // many entries as region_domains or the lookup throws. Any domain containing
                // "cloud.ca" is listed as ".ca" instead of its full text.
                for (counter in regionsDomains.indices) {
                    if (regionsDomains[counter].contains("cloud.ca")) {
                        message += "\n.ca - ${regionsName[counter]}"
                    } else {
                        message = "$message\n${regionsDomains[counter]} - ${regionsName[counter]}"
                    }
                }
                dialog.setMessage(message)
                    .setPositiveButton(R.string.ok, null)
                dialog.show()
            }
            else -> {
                // Every action number other than 0, 1 or 2 lands here. It does what the Done key
                // does in SubmitOnEnterListener, hiding the keyboard and then fetching, but it
                // skips that listener's empty-input check.
                val inputMethodManager = activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(
                    activity.currentFocus?.windowToken,
                    0
                )
                activity.fetchOAuthDetails()
            }
        }
    }
}
