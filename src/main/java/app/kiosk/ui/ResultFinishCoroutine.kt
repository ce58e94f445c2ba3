package app.kiosk.ui

import android.view.View
import com.zoho.people.kiosk.R
import com.zoho.people.kiosk.activities.ResultActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.zoho.people.kiosk.PeopleKioskApplication
import com.zoho.people.kiosk.KioskHelpers

/**
 * Coroutine body for ResultActivity. Variants 0 and 1 wait 3 or 4 seconds and finish
 * the activity; any other variant shows the given upload progress.
 */
suspend fun ResultActivity.resultFinishCoroutine(variant: Int, progress: Int = 0) {
    // Variant 0 waits 3000 ms and variant 1 waits 4000 ms; both then finish the activity.
    when (variant) {
        0 -> {
            delay(3000)
            finish()
        }

        1 -> {
            delay(4000)
            finish()
        }

        else -> {
            val binding = this.getBinding()
            // progress is a percentage in 0..100, e.g. 42 shows "42%".
            binding.uploadProgress.progress = progress
            KioskHelpers.setFonts("Zoho Puvi Bold.ttf", binding.progressText)
            binding.progressText.text = "$progress%"
            // Only exactly 100 marks the upload complete; this function never hides the completion
            // view again.
            if (progress == 100) {
                binding.uploadStatusText.text =
                    PeopleKioskApplication.instance.resources.getString(R.string.uploaded)
                binding.uploadCompleteView.visibility = View.VISIBLE
            }
        }
    }
}

/**
 * Runs resultFinishCoroutine on the main thread in the screen's lifecycle scope, so it ends with
 * the screen; for the Java callers.
 */
fun ResultActivity.launchResultFinish(variant: Int, progress: Int): Job =
    lifecycleScope.launch(Dispatchers.Main) { resultFinishCoroutine(variant, progress) }
