/*
 * Relays checked-state changes on the settings widget's toggles. Kinds 0 to 2 call
 * onSettingsChanged and ignore the new state, while any other kind passes the new state to the
 * settings holder's setEnabled.
 */
package zennonix.ui.listeners;

import android.widget.CompoundButton;

import com.zoho.zennonix.ui.ZennonixWidget;

public final class WidgetCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final ZennonixWidget widget;

    public WidgetCheckedListener(ZennonixWidget zennonixWidget, int i) {
        this.kind = i;
        this.widget = zennonixWidget;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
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
            default:
                // Only this branch uses z, so the holder's enabled flag follows the toggle
                // directly.
                zennonixWidget.settingsHolder.setEnabled(z);
                return;
        }
    }
}
