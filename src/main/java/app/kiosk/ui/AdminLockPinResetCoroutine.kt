package app.kiosk.ui

import android.view.View
import app.callbacks.DeferredAction
import zennonix.ui.binding.ActivityAdminLockPinBinding
import com.zoho.people.kiosk.activities.AdminLockPinActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.zoho.people.kiosk.PeopleKioskApplication

/**
 * Error handling of the admin PIN flow: locks the input, shows the error state for a
 * second and then unlocks the input again. Variant 0 also clears the entered PINs and
 * restores the prompt text and the PIN dots.
 */
suspend fun runAdminLockPinReset(
    variant: Int,
    activity: AdminLockPinActivity,
    binding: ActivityAdminLockPinBinding,
    dotArray: Array<View>,
    pinMessage: Array<String>
) {
    if (variant == 0) {
        val textView = binding.pinPrompt
        // Input stays locked for the 1000 ms error display and is unlocked right after it.
        activity.isInputLocked = true
        textView.post(PinErrorTask(dotArray, binding, pinMessage, activity, 0))
        delay(1000)
        activity.isInputLocked = false
        // Variant 0 clears both the entered PIN and the confirmation PIN, so entry starts over
        // with the first prompt.
        activity.mode = 0
        textView.text = pinMessage[0]
        textView.setTextColor(
            PeopleKioskApplication.instance.resources.getColor(
                android.R.color.black
            )
        )
        activity.enteredPin = ""
        activity.confirmPin = ""
        binding.dotsContainer.post(ResetPinDotsTask(dotArray, 1))
    } else {
        // Other variants leave the entered PINs untouched and post DeferredAction with 11 before
        // unlocking.
        val shakeView: View = binding.pinPrompt
        activity.isInputLocked = true
        shakeView.post(PinErrorTask(dotArray, binding, pinMessage, activity, 1))
        delay(1000)
        shakeView.post(
            DeferredAction(binding, dotArray, pinMessage, 11)
        )
        activity.isInputLocked = false
    }
}

/**
 * Runs runAdminLockPinReset on the main thread in the screen's lifecycle scope; for the Java
 * callers (variant 0 after a confirmation mismatch, 1 after a wrong PIN).
 */
fun AdminLockPinActivity.launchAdminLockPinReset(
    variant: Int,
    binding: ActivityAdminLockPinBinding,
    dotArray: Array<View>,
    pinMessage: Array<String>
): Job = lifecycleScope.launch(Dispatchers.Main) { runAdminLockPinReset(variant, this@launchAdminLockPinReset, binding, dotArray, pinMessage) }
