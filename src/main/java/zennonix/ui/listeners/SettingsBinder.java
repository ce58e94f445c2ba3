/*
 * Pushes one value into a view of the analytics settings activity, with kind choosing both the
 * view and the argument's type. Boolean kinds set the checked state of a switch or checkbox, and
 * Integer kinds set a constraint Group's visibility. Each branch fetches its view through getValue
 * on an activity field at call time, then returns Unit as a Kotlin one-argument function would.
 */
package zennonix.ui.listeners;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;

import com.zoho.zennonix.ui.ZennonixAnalyticsSettingsActivity;

import app.coroutines.Transform;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class SettingsBinder extends Lambda implements Transform {
    /**
     * Kinds 0, 4, 5 and anything above 5 expect a Boolean; kinds 1 to 3 expect an Integer.
     */
    public final int kind;

    public final ZennonixAnalyticsSettingsActivity activity;

    public SettingsBinder(ZennonixAnalyticsSettingsActivity zennonixAnalyticsSettingsActivity, int i) {
        // Arity 1 registers this with Kotlin's Lambda base as a one-argument function.
        super(1);
        this.kind = i;
        this.activity = zennonixAnalyticsSettingsActivity;
    }

    @Override
    public final Object apply(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        ZennonixAnalyticsSettingsActivity zennonixAnalyticsSettingsActivity = this.activity;
        switch (kind) {
            case 0:
                // A null argument throws on unboxing and a value of the other type throws
                // ClassCastException, so callers must match the kind.
                Boolean isEnabled = (Boolean) obj;
                int i = ZennonixAnalyticsSettingsActivity.defaultFlag;
                SwitchCompat switchCompat = (SwitchCompat) zennonixAnalyticsSettingsActivity.logsSwitch.getValue();
                switchCompat.setChecked(isEnabled.booleanValue());
                return unit;
            case 1:
                // The Integer is a View visibility constant; passing 8 (View.GONE) hides the Group
                // and every widget it references.
                Integer visibility = (Integer) obj;
                Group group = (Group) zennonixAnalyticsSettingsActivity.usageSwitch.getValue();
                group.setVisibility(visibility.intValue());
                return unit;
            case 2:
                Integer visibility2 = (Integer) obj;
                Group group2 = (Group) zennonixAnalyticsSettingsActivity.piiSwitch.getValue();
                group2.setVisibility(visibility2.intValue());
                return unit;
            case 3:
                Integer visibility3 = (Integer) obj;
                Group group3 = (Group) zennonixAnalyticsSettingsActivity.detailsCheckBox.getValue();
                group3.setVisibility(visibility3.intValue());
                return unit;
            case 4:
                Boolean isChecked = (Boolean) obj;
                AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) zennonixAnalyticsSettingsActivity.checkBox.getValue();
                appCompatCheckBox.setChecked(isChecked.booleanValue());
                return unit;
            case 5:
                Boolean isChecked2 = (Boolean) obj;
                SwitchCompat switchCompat2 = (SwitchCompat) zennonixAnalyticsSettingsActivity.loggerSwitch.getValue();
                switchCompat2.setChecked(isChecked2.booleanValue());
                return unit;
            // Kind 6 and every other unmatched value land here and set the crash switch.
            default:
                Boolean isChecked3 = (Boolean) obj;
                SwitchCompat switchCompat3 = (SwitchCompat) zennonixAnalyticsSettingsActivity.crashSwitch.getValue();
                switchCompat3.setChecked(isChecked3.booleanValue());
                return unit;
        }
    }
}
