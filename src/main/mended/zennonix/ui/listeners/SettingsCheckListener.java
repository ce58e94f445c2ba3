// The mended copy of src/main/java/zennonix/ui/listeners/SettingsCheckListener.java: R8 merged
// Material's Chip internals (its checked-change proxy, kinds above 3) into it; that branch is
// dropped here and the first-commit file keeps it.
package zennonix.ui.listeners;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.zoho.zennonix.ui.ZennonixAnalyticsSettingsActivity;
import com.zoho.zennonix.ui.SettingViewModel;

/**
 * Routes a switch's checked change to the analytics settings screen's view model according to
 * kind. Kind 0 sets piiAllowed, 1 sets usageTrackingEnabled, 2 sets crashTrackingEnabled and 3
 * enables or disables action. A kind above 3 does nothing.
 */
public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;

    /**
     * Kept as a KeyEvent.Callback, which activities implement; cases 0 to 3 cast it back to
     * ZennonixAnalyticsSettingsActivity and throw if it is any other type.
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
                viewModel.piiAllowed.setValue(z);
                // Runs after the new value is set, so the recomputed state includes z.
                viewModel.updateTrackingState();
                return;
            }
            case 1: {
                ZennonixAnalyticsSettingsActivity activity = (ZennonixAnalyticsSettingsActivity) callback;
                int i = ZennonixAnalyticsSettingsActivity.defaultFlag;
                SettingViewModel viewModel = activity.getViewModel();
                viewModel.usageTrackingEnabled.setValue(z);
                // Same order as case 0: store the value first, then recompute.
                viewModel.updateTrackingState();
                return;
            }
            case 2: {
                ZennonixAnalyticsSettingsActivity activity = (ZennonixAnalyticsSettingsActivity) callback;
                int i = ZennonixAnalyticsSettingsActivity.defaultFlag;
                SettingViewModel viewModel = activity.getViewModel();
                viewModel.crashTrackingEnabled.setValue(z);
                // Same order as case 0: store the value first, then recompute.
                viewModel.updateTrackingState();
                return;
            }
            case 3: {
                ZennonixAnalyticsSettingsActivity activity = (ZennonixAnalyticsSettingsActivity) callback;
                int i = ZennonixAnalyticsSettingsActivity.defaultFlag;
                // Only toggles action; unlike cases 0 to 2, it does not call updateTrackingState.
                activity.getViewModel().action.setEnabled(z);
                return;
            }
        }
    }
}
