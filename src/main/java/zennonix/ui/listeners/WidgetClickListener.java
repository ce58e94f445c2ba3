/*
 * Handles clicks on the settings widget. Every kind, 0 through 5 and any other value, calls
 * onSettingsChanged on the same widget, so neither the kind nor the clicked view changes the
 * outcome.
 */
package zennonix.ui.listeners;

import android.view.View;

import com.zoho.zennonix.ui.ZennonixWidget;

public final class WidgetClickListener implements View.OnClickListener {
    /**
     * The value is stored and switched on, but all six branches make the same call, so a
     * kind-specific action would need its own case body.
     */
    public final int kind;
    public final ZennonixWidget widget;

    public WidgetClickListener(ZennonixWidget zennonixWidget, int i) {
        this.kind = i;
        this.widget = zennonixWidget;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        ZennonixWidget zennonixWidget = this.widget;
        switch (kind) {
            case 0:
                int i = ZennonixWidget.defaultFlag;
                zennonixWidget.onSettingsChanged();
                return;
            case 1:
                zennonixWidget.onSettingsChanged();
                return;
            case 2:
                zennonixWidget.onSettingsChanged();
                return;
            case 3:
                zennonixWidget.onSettingsChanged();
                return;
            case 4:
                zennonixWidget.onSettingsChanged();
                return;
            default:
                zennonixWidget.onSettingsChanged();
                return;
        }
    }
}
