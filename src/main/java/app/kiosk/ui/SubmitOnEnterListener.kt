package app.kiosk.ui

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.zoho.people.kiosk.activities.PortalInputActivity

/**
 * Editor action listener for the portal input. When the user presses the IME
 * "Done" action and the field has text, the keyboard is hidden and the input is
 * submitted.
 */
class SubmitOnEnterListener(
    private val activity: PortalInputActivity
) : TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Other IME actions and an empty field fall through without submitting.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!activity.getBinding().input.text.isNullOrEmpty()) {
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
        // Returning false even after a submit leaves the default editor action handling to run.
        return false
    }
}
