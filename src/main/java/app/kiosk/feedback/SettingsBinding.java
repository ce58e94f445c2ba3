package app.kiosk.feedback;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

/**
 * Holds the views of a default settings row: its name, the arrow or switch at the end, and the
 * admin-lock mode choice (device lock or separate PIN) shown under the admin-lock row.
 */
public final class SettingsBinding {
  public final AppCompatImageView arrow;

  public final RadioGroup chooseAdminLock;

  public final RadioButton deviceCredential;

  public final RadioButton separatePin;

  public final AppCompatTextView settingName;

  public final SwitchCompat switchOption;

  public SettingsBinding(AppCompatImageView arrow, RadioGroup chooseAdminLock,
      RadioButton deviceCredential, RadioButton separatePin, AppCompatTextView settingName,
      SwitchCompat switchOption) {
    this.arrow = arrow;
    this.chooseAdminLock = chooseAdminLock;
    this.deviceCredential = deviceCredential;
    this.separatePin = separatePin;
    this.settingName = settingName;
    this.switchOption = switchOption;
  }
}
