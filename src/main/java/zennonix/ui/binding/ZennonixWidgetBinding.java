/*
 * Holds the views of a layout built around a ZennonixWidget, with an icon and a title; the
 * constructor only stores its four arguments.
 */
package zennonix.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zoho.zennonix.ui.ZennonixWidget;

public final class ZennonixWidgetBinding {
  public final ConstraintLayout root;

  public final ZennonixWidget widget;

  public final AppCompatImageView icon;

  public final AppCompatTextView title;

  public ZennonixWidgetBinding(ConstraintLayout root, ZennonixWidget widget,
      AppCompatImageView icon, AppCompatTextView title) {
    this.root = root;
    this.widget = widget;
    this.icon = icon;
    this.title = title;
  }
}
