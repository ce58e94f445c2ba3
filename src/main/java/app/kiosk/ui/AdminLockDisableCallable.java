/*
 * Runs one deferred action on the admin settings screen, chosen by an integer code fixed at
 * construction, and is called as a Kotlin Function0 that returns Unit. Code 10003 sets both
 * admin-lock preferences to false, records the adminLockDisable analytics event and redraws the
 * admin-lock row through the settings adapter. Code 10006 asks the activity to enable PIN lock
 * with code 10004.
 */
package app.kiosk.ui;

import app.analytics.engagement.ResourceStrings;
import app.analytics.tracking.EventTracker;
import app.biometric.KioskUtils;
import app.alvitia.MultiTypeListAdapter;
import com.zoho.people.kiosk.activities.AdminSettingsActivity;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$Debug;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$Settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Only types 10003 and 10006 do anything. Any other type just returns Unit.INSTANCE.
 */
public final class AdminLockDisableCallable implements Function0<Unit> {
    public final int type;
    public final AdminSettingsActivity activity;

    public AdminLockDisableCallable(int type, AdminSettingsActivity adminSettingsActivity) {
        this.type = type;
        this.activity = adminSettingsActivity;
    }

    @Override
    public final Unit invoke() {
        int type = this.type;
        AdminSettingsActivity adminSettingsActivity = this.activity;
        if (type != 10003) {
            if (type == 10006) {
                adminSettingsActivity.enablePinLock(10004);
            }
        } else {
            // Both lock modes are cleared together, so neither the PIN lock nor the
            // device-credential lock stays set.
            KioskUtils.putBooleanPreference("PIN_ENABLE_ADMIN_LOCK_PIN", false);
            KioskUtils.putBooleanPreference("PIN_ENABLE_ADMIN_LOCK_DEVICE", false);
            ZAEvents$Settings adminLockDisable = ZAEvents$Settings.adminLockDisable;
            // The event goes to ResourceStrings.logEvent only when it is not the logWithoutPII
            // debug event; the EventTracker call below runs either way.
            if ((Object) adminLockDisable != ZAEvents$Debug.logWithoutPII) {
                ResourceStrings.logEvent(adminLockDisable);
            }
            EventTracker.addEvent(adminLockDisable.getValue(), adminLockDisable.getGroupId(), null);
            // Only the admin-lock row is refreshed; indexOfType finds its position from
            // adminLockKey.
            MultiTypeListAdapter adapter = adminSettingsActivity.settingsAdapter;
            if (adapter != null) {
                adapter.notifyItemChanged(adapter.indexOfType(adminSettingsActivity.adminLockKey));
            } else {
                // lateinit property accessed before initialization
                Intrinsics.throwUninitializedPropertyAccessException("settingsAdapter");
                // Unreachable, since the previous call always throws; it only marks the branch as
                // ending.
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
