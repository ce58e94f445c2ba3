package app.shake

import android.app.AlertDialog
import app.config.AppticsModule
import app.core.AppContextHolder
import app.feedback.DialogActionListener
import app.feedback.FeedbackController
import app.feedback.FeedbackDialogListener
import app.feedback.OpenBugReporterListener
import app.feedback.ShakeRegistrar
import app.feedback.ShakeSensorLifecycle
import com.zoho.people.kiosk.R
import com.zoho.zanalytics.ShakeDetector

/**
 * The shake-to-feedback parts: one detector, its registrar and the activity hook. A shake on a
 * screen asks whether to send feedback, with "don't show again" to turn shaking off.
 */
object ShakeComponents {
    @JvmField
    val registrar: Lazy<ShakeRegistrar> = lazy {
        ShakeDetector.shakeThreshold = FeedbackController.shakeScaleFactor
        // "Don't show again" in the dialog turns the settings row off too.
        if (FeedbackController.feedbackListener == null) {
            FeedbackController.feedbackListener = { FeedbackController.shakeSwitchListener?.invoke(false) }
        }
        val detector = ShakeDetector()
        detector.listener = ShakeDetector.OnShakeListener { showShakeDialog() }
        ShakeRegistrar(AppContextHolder.getContext(), detector)
    }

    @JvmField
    val sensorLifecycle: Lazy<ShakeSensorLifecycle> = lazy { ShakeSensorLifecycle(registrar.value) }

    @JvmStatic
    fun getRegistrar(): ShakeRegistrar = registrar.value

    private var dialog: AlertDialog? = null

    /**
     * Shows the feedback prompt on the activity on screen, once at a time: report a bug on a
     * screenshot of the screen (taken before the prompt shows), write feedback, or stop asking.
     */
    fun showShakeDialog() {
        val activity = AppContextHolder.lifecycleTracker.value.activity ?: return
        if (activity.isFinishing || dialog?.isShowing == true) return
        val screenshot = FeedbackController.takeScreenshot(activity)
        val theme = if (AppticsModule.dialogThemeRes != 0) AppticsModule.dialogThemeRes else R.style.ZennonixDialogStyle
        val builder = AlertDialog.Builder(activity, theme)
            .setTitle(R.string.zennonix_shake_title)
            .setMessage(R.string.zennonix_shake_message)
            .setNegativeButton(R.string.zennonix_shake_send, DialogActionListener(0, activity))
            .setNeutralButton(R.string.zennonix_shake_dont_show, FeedbackDialogListener(0))
        if (screenshot != null) {
            builder.setPositiveButton(R.string.zennonix_shake_report_bug, OpenBugReporterListener(activity, screenshot))
        }
        dialog = builder.show()
    }
}
