/*
 * Looks up one view of the analytics settings activity by resource id, with the view chosen by the
 * kind fixed at construction. Kotlin callers invoke it as a no-argument function, and Supplier
 * routes that call to get. Each call runs a fresh findViewById, so it yields null whenever the
 * activity's current content lacks that id.
 */
package zennonix.ui.listeners;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;

import com.zoho.zennonix.ui.ZennonixAnalyticsSettingsActivity;
import com.zoho.people.kiosk.R;

import app.coroutines.Supplier;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewLookup extends Lambda<Object> implements Supplier {
    public final int kind;
    public final ZennonixAnalyticsSettingsActivity activity;

    public ActivityViewLookup(ZennonixAnalyticsSettingsActivity activity, int i) {
        // Arity zero registers this with Kotlin's Lambda base as a no-argument function, matching
        // Supplier.
        super(0);
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return (SwitchCompat) this.activity.findViewById(R.id.share_crash_switch);
            case 1:
                return (Group) this.activity.findViewById(R.id.crash_group);
            case 2:
                return (SwitchCompat) this.activity.findViewById(R.id.share_logs_switch);
            case 3:
                return (Group) this.activity.findViewById(R.id.logs_group);
            case 4:
                return (SwitchCompat) this.activity.findViewById(R.id.share_stats_switch);
            case 5:
                return (AppCompatCheckBox) this.activity.findViewById(R.id.share_email_switch);
            // Kind 6 and any other value outside 0 to 5 fall through here, so an unexpected kind
            // still returns the user stats group.
            default:
                return (Group) this.activity.findViewById(R.id.user_stats_group);
        }
    }
}
