/*
 * Resolves one child of the settings widget, chosen by the kind fixed at construction, and is
 * reached from Kotlin as a no-argument function through Supplier's invoke. Kinds 0 to 14 each find
 * a TextView, toggle or Group by id inside the view returned by ZennonixWidget.contentView. Any
 * other kind inflates the widget layout into the widget itself.
 */
package zennonix.ui.listeners;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;

import com.zoho.zennonix.ui.ZennonixWidget;
import com.zoho.people.kiosk.R;

import app.coroutines.Supplier;
import kotlin.jvm.internal.Lambda;

public final class WidgetViewLookup extends Lambda<Object> implements Supplier {
    public final int kind;
    public final ZennonixWidget widget;

    public WidgetViewLookup(ZennonixWidget zennonixWidget, int i) {
        // Arity zero tells Kotlin's Lambda base this function takes no arguments.
        super(0);
        this.kind = i;
        this.widget = zennonixWidget;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Each id lookup yields null if contentView's hierarchy lacks it; for example,
                // kind 3 gives the logs SwitchCompat and kind 9 the logs Group.
                return (TextView) ZennonixWidget.contentView(this.widget).findViewById(R.id.share_email_desc);
            case 1:
                return (TextView) ZennonixWidget.contentView(this.widget).findViewById(R.id.share_email_title);
            case 2:
                return (TextView) ZennonixWidget.contentView(this.widget).findViewById(R.id.share_logs_desc);
            case 3:
                return (SwitchCompat) ZennonixWidget.contentView(this.widget).findViewById(R.id.share_logs_switch);
            case 4:
                return (TextView) ZennonixWidget.contentView(this.widget).findViewById(R.id.share_logs_title);
            case 5:
                return (TextView) ZennonixWidget.contentView(this.widget).findViewById(R.id.share_crash_desc);
            case 6:
                return (SwitchCompat) ZennonixWidget.contentView(this.widget).findViewById(R.id.share_crash_switch);
            case 7:
                return (TextView) ZennonixWidget.contentView(this.widget).findViewById(R.id.share_crash_title);
            case 8:
                return (Group) ZennonixWidget.contentView(this.widget).findViewById(R.id.crash_group);
            case 9:
                return (Group) ZennonixWidget.contentView(this.widget).findViewById(R.id.logs_group);
            case 10:
                return (TextView) ZennonixWidget.contentView(this.widget).findViewById(R.id.share_stats_desc);
            case 11:
                return (SwitchCompat) ZennonixWidget.contentView(this.widget).findViewById(R.id.share_stats_switch);
            case 12:
                return (TextView) ZennonixWidget.contentView(this.widget).findViewById(R.id.share_stats_title);
            case 13:
                return (CheckBox) ZennonixWidget.contentView(this.widget).findViewById(R.id.share_email_switch);
            case 14:
                return (Group) ZennonixWidget.contentView(this.widget).findViewById(R.id.user_stats_group);
            // Reached by kind 15 or more and by negative kinds.
            default:
                ZennonixWidget zennonixWidget = this.widget;
                // contextOverride takes precedence; only when it returns null does inflation fall
                // back to the widget's own getContext().
                Context context = ZennonixWidget.contextOverride(zennonixWidget);
                if (context == null) {
                    context = zennonixWidget.getContext();
                }
                // With the widget as root, View.inflate attaches the layout's views to the widget
                // and returns the widget, not the layout's top view.
                return View.inflate(context, R.layout.zennonix_widget, this.widget);
        }
    }
}
