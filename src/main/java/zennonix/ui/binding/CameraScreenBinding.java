/*
 * Holds references to the views of the camera screen, among them a PreviewView, a TextSwitcher,
 * two Group views and a nested BatteryAlertBinding. The constructor only assigns each argument to
 * the matching field and checks nothing, so it stores whatever it is given.
 */
package zennonix.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

public final class CameraScreenBinding {
  public final BatteryAlertBinding batteryAlert;

  public final View divider;

  public final AppCompatImageView backButton;

  public final AppCompatImageView closeButton;

  public final AppCompatImageView icon;

  public final AppCompatImageView flashButton;

  public final LinearLayout container;

  public final Group cameraGroup;

  public final Group group;

  public final AppCompatTextView title;

  public final AppCompatTextView subtitle;

  public final AppCompatTextView hint;

  public final PreviewView preview;

  public final TextSwitcher switcher;

  public final ConstraintLayout rootView;

  /**
   * Parameters follow a different order than the fields: the second is group, the twelfth
   * batteryAlert and the thirteenth cameraGroup. Because group and cameraGroup share a type, as do
   * the four image views and the three text views, a swapped argument still compiles.
   */
  public CameraScreenBinding(ConstraintLayout rootView, Group group,
      AppCompatImageView icon, LinearLayout container,
      AppCompatImageView closeButton, TextSwitcher switcher,
      AppCompatImageView flashButton, AppCompatTextView title,
      AppCompatTextView subtitle, AppCompatImageView backButton,
      View divider, BatteryAlertBinding batteryAlert,
      Group cameraGroup, AppCompatTextView hint,
      PreviewView preview) {
    this.rootView = rootView;
    this.batteryAlert = batteryAlert;
    this.divider = divider;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.icon = icon;
    this.flashButton = flashButton;
    this.container = container;
    this.cameraGroup = cameraGroup;
    this.group = group;
    this.title = title;
    this.subtitle = subtitle;
    this.hint = hint;
    this.preview = preview;
    this.switcher = switcher;
  }
}
