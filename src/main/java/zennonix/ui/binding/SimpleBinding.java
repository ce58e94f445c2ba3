/*
 * Holds a layout's ConstraintLayout root and its single image view; the constructor only stores
 * the two.
 */
package zennonix.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class SimpleBinding {
  public final AppCompatImageView icon;

  public final ConstraintLayout rootView;

  public SimpleBinding(ConstraintLayout rootView, AppCompatImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }
}
