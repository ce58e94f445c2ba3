package zennonix.ui.binding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the views of the onboarding screen: the animation, the message under it, the get-started
 * button and the low-battery overlay.
 */
public final class OnBoardingBinding {
  public final AppCompatTextView getStarted;

  public final BatteryAlertBinding batteryAlert;

  public final LottieAnimationView onboardingLottie;

  /** The onboarding_text view, which shows the message that belongs to the animation's progress. */
  public final AppCompatTextView messageText;

  public final ConstraintLayout root;

  /**
   * Unlike the other bindings, the root comes last.
   */
  public OnBoardingBinding(AppCompatTextView getStarted, BatteryAlertBinding batteryAlert,
      LottieAnimationView onboardingLottie, AppCompatTextView messageText, ConstraintLayout root) {
    this.getStarted = getStarted;
    this.batteryAlert = batteryAlert;
    this.onboardingLottie = onboardingLottie;
    this.messageText = messageText;
    this.root = root;
  }
}
