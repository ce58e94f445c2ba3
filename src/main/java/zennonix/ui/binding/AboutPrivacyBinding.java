/*
 * Holds the about screen's inflated views, filled once in the constructor. Each final field keeps
 * exactly the view passed in, and batteryAlert is the nested binding of the low-battery overlay.
 */
package zennonix.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of the about and privacy-policy screen.
 */
public final class AboutPrivacyBinding {
  public final ConstraintLayout root;

  public final AppCompatTextView aboutDescription;

  public final AppCompatImageView back;

  public final BatteryAlertBinding batteryAlert;

  public final AppCompatTextView supportMail;

  public final AppCompatTextView supportPhone;

  public final AppCompatTextView title;

  /**
   * Arguments come in the same order as the fields, with root first.
   */
  public AboutPrivacyBinding(ConstraintLayout root, AppCompatTextView aboutDescription,
      AppCompatImageView back, BatteryAlertBinding batteryAlert, AppCompatTextView supportMail,
      AppCompatTextView supportPhone, AppCompatTextView title) {
    this.root = root;
    this.aboutDescription = aboutDescription;
    this.back = back;
    this.batteryAlert = batteryAlert;
    this.supportMail = supportMail;
    this.supportPhone = supportPhone;
    this.title = title;
  }
}
