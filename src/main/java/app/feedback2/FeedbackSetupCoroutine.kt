/*
 * Loads the saved email on the IO dispatcher through FeedbackStateLoader, then builds the feedback
 * screen's account list and binds it to the mail spinner. The list is filled only when empty, in
 * the order anonymous label, saved email, choose-account label, each entry gated by
 * FeedbackController flags, so its size decides the default selection. A selection already held in
 * the view model is restored as it is. checkAnonymousAlert loads the email again and shows the
 * anonymous warning when a preference asks for it and no email is saved.
 */
package app.feedback2

import android.util.Patterns
import app.feedback.FeedbackController
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.people.kiosk.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FeedbackSetupCoroutine {
    /**
     * Sets up the account spinner of the feedback screen
     */
    suspend fun setup(activity: IZAFeedbackActivity) {
        val existingEmail = withContext(Dispatchers.IO) {
            (FeedbackStateLoader(activity, null, 0) as suspend CoroutineScope.() -> String?).invoke(this)
        }

        val viewModel = activity.viewModel

        // Filling only an empty list keeps entries from being added twice when the view model
        // already holds them.
        if (viewModel.accounts.isEmpty()) {
            if (FeedbackController.allowAnonymous) {
                activity.viewModel.accounts.add(activity.getString(R.string.zennonix_feedback_label_title_anonymous))
            }

            if (!existingEmail.isNullOrEmpty() && !existingEmail.isBlank()) {
                if (FeedbackController.validateEmail) {
                    // With validation on, a saved email that fails the platform EMAIL_ADDRESS
                    // pattern is left out of the list.
                    if (Patterns.EMAIL_ADDRESS.matcher(existingEmail).matches()) {
                        activity.viewModel.accounts.add(existingEmail)
                    }
                } else {
                    activity.viewModel.accounts.add(existingEmail)
                }
            }

            // Without anonymous use or an account chooser, an empty list leaves nothing to select,
            // so the screen is finished; execution still goes on to bind the spinner.
            if (!FeedbackController.allowAnonymous && !FeedbackController.showAccountChooser) {
                // Nothing to choose from, close the activity
                if (activity.viewModel.accounts.isEmpty()) {
                    activity.finish()
                }
            }

            if (FeedbackController.showAccountChooser) {
                activity.viewModel.accounts.add(activity.getString(R.string.zennonix_choose_account_name))
            }
        }

        activity.mailLayout.adapter = MailSpinnerAdapter(activity)
        activity.mailLayout.onItemSelectedListener = FeedbackSpinnerListener(activity)

        // -1 means no selection has been made yet; any other index is restored.
        if (activity.viewModel.selectedIndex != -1) {
            activity.mailLayout.setSelection(activity.viewModel.selectedIndex)
        } else {
            activity.viewModel.selectedIndex = 0

            if (!FeedbackController.allowAnonymous) {
                activity.viewModel.selectedIndex = 0
            } else if (activity.viewModel.accounts.size == 3) {
                activity.viewModel.selectedIndex = 1
            } else if (activity.viewModel.accounts.size == 2 && !activity.viewModel.accounts.contains(activity.getString(R.string.zennonix_choose_account_name))) {
                activity.viewModel.selectedIndex = 1
            } else {
                activity.viewModel.selectedIndex = 0
            }

            activity.mailLayout.setSelection(activity.viewModel.selectedIndex)
        }
    }

    /**
     * Checks if anonymous alert should be shown
     */
    suspend fun checkAnonymousAlert(activity: IZAFeedbackActivity) {
        val existingEmail = withContext(Dispatchers.IO) {
            (FeedbackStateLoader(activity, null, 0) as suspend CoroutineScope.() -> String?).invoke(this)
        }

        // The warning needs both the anonymousAlertByDefault preference (false by default) and a
        // null email; an empty string is not null here.
        if (FeedbackController.prefsProvider.getPreferences().getBoolean("anonymousAlertByDefault", false) && existingEmail == null) {
            activity.showAnonymousWarning()
        }
    }
}
