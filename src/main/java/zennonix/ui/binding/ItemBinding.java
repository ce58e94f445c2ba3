/*
 * Holds the views of a layout with an icon, an image, a title and a text, plus a nested
 * BatteryAlertBinding; the constructor only copies its ten arguments into the fields.
 */
package zennonix.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemBinding {
  public final BatteryAlertBinding batteryAlert;

  public final AppCompatImageView batteryIcon;

  public final AppCompatImageView closeButton;

  public final AppCompatImageView icon;

  public final AppCompatImageView image;

  public final AppCompatTextView promptText;

  public final AppCompatTextView text;

  public final AppCompatTextView title;

  public final AppCompatTextView titleText;

  public final ConstraintLayout root;

  /**
   * closeButton, promptText and titleText are fields of their own, separate from those on
   * batteryAlert. Four image views and four text views share types, so their order must follow
   * this parameter list exactly.
   */
  public ItemBinding(ConstraintLayout root, AppCompatImageView icon,
      AppCompatTextView title, AppCompatImageView image,
      AppCompatTextView text, BatteryAlertBinding batteryAlert,
      AppCompatImageView closeButton, AppCompatImageView batteryIcon,
      AppCompatTextView promptText, AppCompatTextView titleText) {
    this.root = root;
    this.batteryAlert = batteryAlert;
    this.batteryIcon = batteryIcon;
    this.closeButton = closeButton;
    this.icon = icon;
    this.image = image;
    this.promptText = promptText;
    this.text = text;
    this.title = title;
    this.titleText = titleText;
  }
}
