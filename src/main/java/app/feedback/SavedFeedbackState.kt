package app.feedback

import app.model.AppticsAppInfo

/** The feedback form as saved under "feed_state" while a send was running, read back on the next open. */
data class SavedFeedbackState(
    val feedbackMessage: String,
    val accounts: List<String>,
    val guestAccounts: List<String>,
    val selectedIndex: Int,
    val isLogsEnabled: Boolean,
    val isDiagnosticsEnabled: Boolean,
    val attachments: List<AppticsAppInfo>,
)
