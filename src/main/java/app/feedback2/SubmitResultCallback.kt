package app.feedback2

import androidx.lifecycle.lifecycleScope
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Told by the feedback upload whether the feedback was queued or sent; shows the outcome on the
 * screen (SubmitResultCoroutine) on the main thread. dialog holds the progress dialog to dismiss.
 */
class SubmitResultCallback(
    private val activity: IZAFeedbackActivity,
    private val dialog: Ref.ObjectRef<Any?>,
) : (Boolean) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(success: Boolean) {
        val show = SubmitResultCoroutine(success, dialog, activity, null) as suspend CoroutineScope.() -> Unit
        activity.lifecycleScope.launch(Dispatchers.Main, block = show)
    }
}
