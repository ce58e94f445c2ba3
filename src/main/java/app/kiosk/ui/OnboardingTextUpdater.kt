package app.kiosk.ui

import android.animation.ValueAnimator
import android.widget.TextView
import zennonix.ui.binding.OnBoardingBinding
import com.zoho.people.kiosk.activities.OnBoardingActivity

/**
 * Animator update listener for the onboarding screen. Depending on the animator's
 * current value, one of three onboarding messages is shown.
 */
class OnboardingTextUpdater(
    private val binding: OnBoardingBinding,
    activity: OnBoardingActivity,
    private val messages: Array<String>
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val textView: TextView = binding.messageText
        // The animated value must be a Float. The thresholds split it into three bands, so 0.3
        // shows messages[1] and 0.6 shows messages[2]; messages needs at least three entries.
        val progress = animator.animatedValue as Float
        val message = messages
        when {
            progress <= 0.25 -> textView.text = OnBoardingActivity.boldBetweenAsterisks(message[0])
            progress <= 0.58 -> textView.text = OnBoardingActivity.boldBetweenAsterisks(message[1])
            else -> textView.text = OnBoardingActivity.boldBetweenAsterisks(message[2])
        }
    }
}
