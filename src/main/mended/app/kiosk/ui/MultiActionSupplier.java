// The mended copy of src/main/java/app/kiosk/ui/MultiActionSupplier.java: R8 merged a CameraX
// stream-use-case check (action 1) into it; it is dropped here. The first-commit file keeps it.
package app.kiosk.ui;


import androidx.appcompat.widget.SwitchCompat;

import app.binding.BindingFactory;
import app.biometric.KioskUtils;
import app.coroutines.Supplier;
import analytics.ZennonixEventProtocol;
import app.logging.ZennonixLogger;
import com.zoho.people.kiosk.activities.AdminSettingsActivity;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$Debug;

import java.util.HashMap;

import kotlin.Unit;

/**
 * Supplier whose action picks one of three jobs. first and second are cast per action, so their
 * runtime types must match the action chosen at construction, or get() throws ClassCastException.
 */
public final class MultiActionSupplier implements Supplier {
    public final int action;
    public final Object first;
    public final Object second;

    public MultiActionSupplier(Object obj, int i, Object obj2) {
        this.action = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // app.coroutines.Supplier
    public final Object get() {
        Unit unit = Unit.INSTANCE;
        int i = this.action;
        Object obj = this.second;
        Object obj2 = this.first;
        switch (i) {
            case 0:
                AdminSettingsViewHolder adminSettingsViewHolder = (AdminSettingsViewHolder) obj2;
                AdminSettingsActivity adminSettingsActivity = (AdminSettingsActivity) obj;
                // Action 0 clears the device lock preference and unchecks the toggle before the
                // add-credential dialog appears.
                KioskUtils.putBooleanPreference("PIN_ENABLE_ADMIN_LOCK_DEVICE", false);
                ((SwitchCompat) adminSettingsViewHolder.binding.switchOption).setChecked(false);
                KioskUtils.showAddCredentialDialog(adminSettingsActivity, new BindingFactory(6, adminSettingsViewHolder));
                return unit;
            case 2:
                String str = (String) obj2;
                String str2 = (String) obj;
                // Action 2 joins with a colon only when first is non-empty: "a","b" gives "a:b";
                // "","b" gives "b".
                return str.length() > 0 ? str + ":" + str2 : str2;
            default:
                ZennonixEventProtocol zennonixEventProtocol = (ZennonixEventProtocol) obj2;
                HashMap hashMap = (HashMap) obj;
                // The default action formats a log line. A map whose only key is customProperties
                // prints just that value; any other map prints its toString. Events other than
                // logWithoutPII get a prefix: {customProperties=x} gives "Event:<name>-x".
                return zennonixEventProtocol == ZAEvents$Debug.logWithoutPII ? (hashMap.size() != 1 || !hashMap.containsKey("customProperties")) ? hashMap.toString() : String.valueOf(hashMap.get("customProperties")) : "Event:" + ZennonixLogger.name(zennonixEventProtocol) + "-" + ((hashMap.size() != 1 || !hashMap.containsKey("customProperties")) ? hashMap.toString() : String.valueOf(hashMap.get("customProperties")));
        }
    }
}
