/*
 * Contract for a holder of a SettingsModel that also exposes visibility, checked and enabled
 * state.
 */
package zennonix.ui.listeners;

import zennonix.startup.SettingsModel;

public interface SettingsHolder {
    int getVisibility();

    void setEnabled(boolean z);

    boolean isChecked();

    SettingsModel getModel();

    boolean isVisible();

    void setModel(SettingsModel settingsModel);

    boolean isEnabled();
}
