/*
 * Packs four unrelated jobs into one Supplier. get() switches on the action code and casts the
 * untyped first and second operands to what that branch expects. Operands of the wrong type make
 * get() throw ClassCastException. Action 0 returns Unit after resetting the device lock, action 1
 * returns a Boolean camera check, action 2 joins two strings, and any other code formats a log
 * line.
 */
package app.kiosk.ui;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import androidx.appcompat.widget.SwitchCompat;

import app.binding.BindingFactory;
import app.biometric.KioskUtils;
import app.cameracompat.CharacteristicsCompat;
import app.coroutines.Supplier;
import app.events.ZennonixEventProtocol;
import app.functional.Unit;
import app.intrinsics.Intrinsics;
import app.logging.ZennonixLogger;
import app.shared.CameraInfo;
import app.streams.StreamConfig;
import com.zoho.people.kiosk.activities.AdminSettingsActivity;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$Debug;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class MultiActionSupplier implements Supplier {
    /**
     * Chooses the branch of get(); codes 0, 1 and 2 are distinct, and any other code formats a log
     * message.
     */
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
        boolean z = false;
        switch (i) {
            case 0:
                AdminSettingsViewHolder adminSettingsViewHolder = (AdminSettingsViewHolder) obj2;
                AdminSettingsActivity adminSettingsActivity = (AdminSettingsActivity) obj;
                // The preference is cleared and the toggle unchecked before the dialog opens, so
                // the screen shows the device lock as off while the dialog is up.
                KioskUtils.putBooleanPreference("PIN_ENABLE_ADMIN_LOCK_DEVICE", false);
                ((SwitchCompat) adminSettingsViewHolder.binding.toggle).setChecked(false);
                KioskUtils.showAddCredentialDialog(adminSettingsActivity, new BindingFactory(6, adminSettingsViewHolder));
                return unit;
            case 1:
                CameraInfo cameraInfo = (CameraInfo) obj2;
                List list = (List) obj;
                CharacteristicsCompat characteristicsCompat = cameraInfo.characteristics;
                Intrinsics.checkNotNullParameter(characteristicsCompat, "characteristicsCompat");
                // The result stays false below API 33, and when the characteristic is missing or
                // empty. Otherwise it is true only if each StreamConfig's spec.useCase is in the
                // supported set. Supported {1, 3} with streams 1 and 3 gives true; adding a stream
                // with 2 gives false. An empty list gives true.
                if (Build.VERSION.SDK_INT >= 33) {
                    long[] jArr = (long[]) characteristicsCompat.get(CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES);
                    if (jArr != null && jArr.length != 0) {
                        HashSet hashSet = new HashSet();
                        for (long j : jArr) {
                            hashSet.add(Long.valueOf(j));
                        }
                        // true only when every stream's use case is supported
                        z = true;
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            if (!hashSet.contains(((StreamConfig) it.next()).spec.useCase)) {
                                z = false;
                                break;
                            }
                        }
                    }
                }
                return Boolean.valueOf(z);
            case 2:
                String str = (String) obj2;
                String str2 = (String) obj;
                // Prefixes the second string with the first and a colon unless the first is empty:
                // ("a", "b") gives "a:b", and ("", "b") gives "b".
                return str.length() > 0 ? str + ":" + str2 : str2;
            default:
                ZennonixEventProtocol zennonixEventProtocol = (ZennonixEventProtocol) obj2;
                HashMap hashMap = (HashMap) obj;
                // The body is the lone customProperties value when the map holds exactly that key,
                // otherwise the map's toString. For logWithoutPII only the body is returned. For
                // other events with a map {customProperties=x}, the result is "Event:" plus the
                // logger's name for the event, "-" and "x".
                return zennonixEventProtocol == ZAEvents$Debug.logWithoutPII ? (hashMap.size() != 1 || !hashMap.containsKey("customProperties")) ? hashMap.toString() : String.valueOf(hashMap.get("customProperties")) : "Event:" + ZennonixLogger.name(zennonixEventProtocol) + "-" + ((hashMap.size() != 1 || !hashMap.containsKey("customProperties")) ? hashMap.toString() : String.valueOf(hashMap.get("customProperties")));
        }
    }
}
