/*
 * Applies a toggle's new checked state to the analytics settings, with kind choosing what it
 * updates. Kinds 0 to 2 hand the state to one of three view-model fields through j and then call
 * updateTrackingState. Kind 3 sets whether the view model's action is enabled. Any other kind
 * forwards the event to a Chip's d0 when it is set.
 */
package zennonix.ui.listeners;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.zoho.zennonix.ui.ZennonixAnalyticsSettingsActivity;
import com.zoho.zennonix.ui.SettingViewModel;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;

    /**
     * Typed as KeyEvent.Callback because both Activity and View implement it; each branch casts
     * it, so a kind paired with the wrong owner throws ClassCastException.
     */
    public final KeyEvent.Callback owner;

    public SettingsCheckListener(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.owner = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int kind = this.kind;
        KeyEvent.Callback callback = this.owner;
        switch (kind) {
            case 0: {
                ZennonixAnalyticsSettingsActivity activity = (ZennonixAnalyticsSettingsActivity) callback;
                int i = ZennonixAnalyticsSettingsActivity.defaultFlag;
                SettingViewModel viewModel = activity.getViewModel();
                viewModel.piiAllowed.j(z);
                // updateTrackingState is called after j, so it runs with the new state already
                // passed on; cases 1 and 2 keep this order.
                viewModel.updateTrackingState();
                return;
            }
            case 1: {
                ZennonixAnalyticsSettingsActivity activity = (ZennonixAnalyticsSettingsActivity) callback;
                int i = ZennonixAnalyticsSettingsActivity.defaultFlag;
                SettingViewModel viewModel = activity.getViewModel();
                viewModel.usageTrackingEnabled.j(z);
                viewModel.updateTrackingState();
                return;
            }
            case 2: {
                ZennonixAnalyticsSettingsActivity activity = (ZennonixAnalyticsSettingsActivity) callback;
                int i = ZennonixAnalyticsSettingsActivity.defaultFlag;
                SettingViewModel viewModel = activity.getViewModel();
                viewModel.crashTrackingEnabled.j(z);
                viewModel.updateTrackingState();
                return;
            }
            case 3: {
                ZennonixAnalyticsSettingsActivity activity = (ZennonixAnalyticsSettingsActivity) callback;
                int i = ZennonixAnalyticsSettingsActivity.defaultFlag;
                // Kind 3 changes only the action's enabled state and does not call
                // updateTrackingState.
                activity.getViewModel().action.setEnabled(z);
                return;
            }
            default: {
                // Kinds above 3 expect a Chip owner; when its d0 is null, the change goes nowhere.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = ((Chip) callback).d0;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, z);
                    return;
                }
                return;
            }
        }
    }
}
