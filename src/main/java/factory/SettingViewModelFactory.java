/*
 * Builds the settings screen's view model around the one settings holder given at construction, so
 * the screen's view model works on that holder.
 */
package factory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zoho.zennonix.ui.SettingViewModel;

import zennonix.ui.listeners.SettingsHolder;

/** Makes the settings screen's view model over the given settings holder. */
public final class SettingViewModelFactory implements ViewModelProvider.Factory {
    private final SettingsHolder settingsHolder;

    public SettingViewModelFactory(SettingsHolder settingsHolder) {
        this.settingsHolder = settingsHolder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not consulted: whatever class is requested, a SettingViewModel over the
        // same holder comes back.
        return (T) new SettingViewModel(settingsHolder);
    }
}
