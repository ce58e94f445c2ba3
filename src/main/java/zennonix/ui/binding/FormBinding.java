/*
 * Holds the views of a layout with an editable input, a list, a progress bar and a nested
 * BatteryAlertBinding; the constructor only copies its arguments into the fields.
 */
package zennonix.ui.binding;

import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class FormBinding {
  public final BatteryAlertBinding batteryAlert;

  public final AppCompatImageView clearButton;

  public final AppCompatImageView icon;

  public final AppCompatImageView image;

  public final AppCompatTextView label;

  public final AppCompatEditText input;

  public final AppCompatTextView title;

  public final ProgressBar progress;

  public final RecyclerView list;

  public final ConstraintLayout rootView;

  /**
   * The order differs from the fields: batteryAlert is sixth and clearButton last. icon, image and
   * clearButton share a type, as do title and label, so mixing them up still compiles.
   */
  public FormBinding(ConstraintLayout rootView, AppCompatImageView icon,
      AppCompatTextView title, AppCompatImageView image,
      AppCompatEditText input, BatteryAlertBinding batteryAlert,
      AppCompatTextView label, ProgressBar progress,
      RecyclerView list, AppCompatImageView clearButton) {
    this.rootView = rootView;
    this.batteryAlert = batteryAlert;
    this.clearButton = clearButton;
    this.icon = icon;
    this.image = image;
    this.label = label;
    this.input = input;
    this.title = title;
    this.progress = progress;
    this.list = list;
  }
}
