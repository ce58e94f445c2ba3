package zennonix.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of the admin-lock PIN screen: the prompt, the four PIN dots, the number pad and
 * its backspace, cancel and forgot-PIN actions.
 */
public final class ActivityAdminLockPinBinding {
  public final ConstraintLayout root;

  public final RelativeLayout backspace;

  public final AppCompatImageView cancel;

  public final View dot1;

  public final View dot2;

  public final View dot3;

  public final View dot4;

  /** The row that holds the four dots (circles_view); tasks that redraw the dots are posted to it. */
  public final View dotsContainer;

  public final AppCompatTextView forgetPin;

  public final BatteryAlertBinding batteryAlert;

  public final AppCompatTextView number0;

  public final AppCompatTextView number1;

  public final AppCompatTextView number2;

  public final AppCompatTextView number3;

  public final AppCompatTextView number4;

  public final AppCompatTextView number5;

  public final AppCompatTextView number6;

  public final AppCompatTextView number7;

  public final AppCompatTextView number8;

  public final AppCompatTextView number9;

  public final AppCompatTextView pinPrompt;

  /**
   * Parameter order: root, backspace, cancel, the four dots, forgetPin, the battery binding, digits
   * 0 through 9, then the prompt.
   */
  public ActivityAdminLockPinBinding(ConstraintLayout root, RelativeLayout backspace,
      AppCompatImageView cancel, View dot1, View dot2, View dot3, View dot4,
      AppCompatTextView forgetPin, BatteryAlertBinding batteryAlert, AppCompatTextView number0, AppCompatTextView number1, AppCompatTextView number2, AppCompatTextView number3, AppCompatTextView number4, AppCompatTextView number5, AppCompatTextView number6, AppCompatTextView number7, AppCompatTextView number8, AppCompatTextView number9,
      AppCompatTextView pinPrompt) {
    this.root = root;
    this.backspace = backspace;
    this.cancel = cancel;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.dotsContainer = (View) dot1.getParent();
    this.forgetPin = forgetPin;
    this.batteryAlert = batteryAlert;
    this.number0 = number0;
    this.number1 = number1;
    this.number2 = number2;
    this.number3 = number3;
    this.number4 = number4;
    this.number5 = number5;
    this.number6 = number6;
    this.number7 = number7;
    this.number8 = number8;
    this.number9 = number9;
    this.pinPrompt = pinPrompt;
  }
}
