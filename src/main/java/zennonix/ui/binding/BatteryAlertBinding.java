/*
 * Binds the low-battery alert layout: bind looks up the required child views of rootView by id,
 * one after another, and returns them with rootView cast to ConstraintLayout as root, or throws
 * naming the first id it could not find.
 */
package zennonix.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zoho.people.kiosk.R;

public final class BatteryAlertBinding {
  public final ConstraintLayout root;

  public final AppCompatImageView closeButton;

  public final AppCompatTextView promptText;

  public final AppCompatTextView titleText;

  public BatteryAlertBinding(ConstraintLayout root, AppCompatImageView closeButton,
      AppCompatTextView promptText, AppCompatTextView titleText) {
    this.root = root;
    this.closeButton = closeButton;
    this.promptText = promptText;
    this.titleText = titleText;
  }

  public static BatteryAlertBinding bind(View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the missing id, which the
    // code after the block turns into the error.
    missingId: {
      // Only checked for presence; the view is not kept in a field.
      id = R.id.battery_bg;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.close_battery_alert;
      AppCompatImageView closeButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // A rootView that is not a ConstraintLayout fails here with ClassCastException, once the
      // first two lookups have succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.low_battery_prompt;
      AppCompatTextView promptText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      id = R.id.low_battery_title;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new BatteryAlertBinding(root, closeButton, promptText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name in the form package:id/name, e.g. one ending in
    // id/close_battery_alert.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
