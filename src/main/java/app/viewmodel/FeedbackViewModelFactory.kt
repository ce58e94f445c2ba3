package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.feedback2.FeedbackAction
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel

/** Makes the feedback screen's view model over the screen's starting state. */
class FeedbackViewModelFactory(private val action: FeedbackAction) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ZennonixFeedbackViewModel(action) as T
}
