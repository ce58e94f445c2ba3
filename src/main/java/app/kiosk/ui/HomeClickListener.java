/*
 * Click handler for the home screen whose kind picks the button. Kind 0 hides the low-battery
 * notice, 1 and 2 start check-in or check-out in CameraActivity, and any other kind opens admin
 * settings behind whichever admin lock is enabled. Before acting, each of kinds 1, 2 and other
 * logs an analytics event, passing it to ZennonixLogger unless it is the logWithoutPII debug event
 * and always adding it to EventLogger. Check-in and check-out proceed only when
 * KioskUtils.isPinVerified is set; otherwise a long toast with the no-internet tag line appears.
 */
package app.kiosk.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.analytics.EventLogger;
import analytics.ZennonixEventProtocol;
import app.biometric.KioskUtils;
import app.analytics.tracking.EventDispatcher;
import app.analytics.tracking.EventTracker;
import app.binding.BindingFactory;
import app.logging.ZennonixLogger;
import com.zoho.people.kiosk.PeopleKioskApplication;
import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.activities.AdminSettingsActivity;
import com.zoho.people.kiosk.activities.CameraActivity;
import com.zoho.people.kiosk.activities.HomeActivity;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$Dashboard;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$Debug;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HomeClickListener implements View.OnClickListener {

    public final HomeActivity activity;
    public final int kind;

    public HomeClickListener(HomeActivity homeActivity, int kind) {
        this.kind = kind;
        this.activity = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        final HomeActivity homeActivity = this.activity;
        switch (this.kind) {
            case 0:
                homeActivity.hideLowBattery();
                return;
            case 1:
                // Checked before logging, so an unverified tap records no check-in event and only
                // shows the toast.
                if (KioskUtils.isPinVerified) {
                    ZennonixEventProtocol checkIn = ZAEvents$Dashboard.checkIn;
                    EventDispatcher dispatcher = EventTracker.dispatcher;
                    // Compared by identity with the debug event; any other event is wrapped in a
                    // BindingFactory and dispatched, while addEvent below runs either way.
                    if (checkIn != ZAEvents$Debug.logWithoutPII) {
                        ZennonixLogger.dispatch(new BindingFactory(16, checkIn));
                    }
                    CopyOnWriteArrayList listeners = EventLogger.listeners;
                    EventLogger.addEvent(checkIn.getValue(), checkIn.getGroupId(), null);
                    Intent intent = new Intent(homeActivity, CameraActivity.class);
                    // The isCheckIn extra is true here and false for check-out; it is the only
                    // difference between the two intents.
                    intent.putExtra("isCheckIn", true);
                    homeActivity.startActivity(intent);
                    return;
                }
                PeopleKioskApplication application = PeopleKioskApplication.instance;
                String string = PeopleKioskApplication.instance.getResources().getString(R.string.no_internet_tag_line);
                Toast.makeText(application, string, Toast.LENGTH_LONG).show();
                return;
            case 2:
                if (KioskUtils.isPinVerified) {
                    ZennonixEventProtocol checkOut = ZAEvents$Dashboard.checkOut;
                    if (checkOut != ZAEvents$Debug.logWithoutPII) {
                        ZennonixLogger.dispatch(new BindingFactory(16, checkOut));
                    }
                    EventLogger.addEvent(checkOut.getValue(), checkOut.getGroupId(), null);
                    Intent intent2 = new Intent(homeActivity, CameraActivity.class);
                    intent2.putExtra("isCheckIn", false);
                    homeActivity.startActivity(intent2);
                    return;
                }
                PeopleKioskApplication application2 = PeopleKioskApplication.instance;
                String string2 = PeopleKioskApplication.instance.getResources().getString(R.string.no_internet_tag_line);
                Toast.makeText(application2, string2, Toast.LENGTH_LONG).show();
                return;
            default:
                ZennonixEventProtocol profileSettings = ZAEvents$Dashboard.profileSettings;
                if (profileSettings != ZAEvents$Debug.logWithoutPII) {
                    ZennonixLogger.dispatch(new BindingFactory(16, profileSettings));
                }
                EventLogger.addEvent(profileSettings.getValue(), profileSettings.getGroupId(), null);
                ArrayList pendingCallbacks = KioskUtils.pendingCallbacks;
                // The biometric preference is checked first, so when both lock preferences are set
                // the biometric prompt wins and the PIN screen is not opened here.
                if (KioskUtils.getBooleanPreference("PIN_ENABLE_ADMIN_LOCK_DEVICE")) {
                    KioskUtils.authenticateWithBiometrics(homeActivity, 10001, new HomeBindingFactory(homeActivity, 1), new ConfigSupplier(3));
                    return;
                } else {
                    if (KioskUtils.getBooleanPreference("PIN_ENABLE_ADMIN_LOCK_PIN")) {
                        KioskUtils.openAdminLockPin(homeActivity, 10002);
                        return;
                    }
                    // Reached only when neither lock preference is set, so settings open with no
                    // authentication step.
                    homeActivity.startActivity(new Intent(homeActivity, AdminSettingsActivity.class));
                    return;
                }
        }
    }
}
