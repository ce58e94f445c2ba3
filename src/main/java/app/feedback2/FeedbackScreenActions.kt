package app.feedback2

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/*
 * What the feedback screen does, as the screen calls it; each runs the screen's own helper
 * (FeedbackSetupCoroutine, FeedbackSubmitter, FeedbackClickListener).
 */

/** Warns once at start when anonymous feedback is the default and no account is known. */
suspend fun IZAFeedbackActivity.observeFeedbackStatus() = FeedbackSetupCoroutine.checkAnonymousAlert(this)

/** Fills the account spinner and restores or picks its selection. */
suspend fun IZAFeedbackActivity.setUpAccounts() = FeedbackSetupCoroutine.setup(this)

/** Shows the progress dialog and hands the form to the view model to store and send. */
@Suppress("UNCHECKED_CAST")
suspend fun IZAFeedbackActivity.sendFeedback(
    message: String,
    mailLayout: AppCompatSpinner,
    systemLogsSwitch: SwitchCompat,
    diagnosticInfoSwitch: SwitchCompat,
) = coroutineScope {
    val submit = FeedbackSubmitter(this@sendFeedback, message, mailLayout, systemLogsSwitch, diagnosticInfoSwitch, null)
    (submit as suspend CoroutineScope.() -> Any?).invoke(this)
}

/** Opens the system-logs list. */
fun IZAFeedbackActivity.showSystemLogs() = FeedbackClickListener(this, 1).onClick(systemLogsViewButton)

/** Opens the diagnostic-info list. */
fun IZAFeedbackActivity.showDiagnosticInfo() = FeedbackClickListener(this, 2).onClick(diagnosticViewButton)
