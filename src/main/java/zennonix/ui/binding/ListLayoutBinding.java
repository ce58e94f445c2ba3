/*
 * Holds the views of a list layout: an image, a progress bar, a RecyclerView and a nested
 * BatteryAlertBinding named alert.
 */
package zennonix.ui.binding;

import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ListLayoutBinding {
  public final BatteryAlertBinding alert;

  public final AppCompatImageView image;

  public final ProgressBar progress;

  public final RecyclerView list;

  public final ConstraintLayout rootView;

  /**
   * alert comes third here, after image, unlike the field order.
   */
  public ListLayoutBinding(ConstraintLayout rootView, AppCompatImageView image,
      BatteryAlertBinding alert, ProgressBar progress,
      RecyclerView list) {
    this.rootView = rootView;
    this.alert = alert;
    this.image = image;
    this.progress = progress;
    this.list = list;
  }
}
