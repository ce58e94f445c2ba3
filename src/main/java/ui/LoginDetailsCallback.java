package ui;

import app.biometric.KioskUtils;
import app.coroutines.Transform;
import app.logging.ZennonixLogger;

import com.zoho.people.kiosk.activities.HomeActivity;
import com.zoho.people.kiosk.network.ProfileAPIResponse;
import com.zoho.people.kiosk.network.ProfileResultClass;

import kotlin.Unit;

/**
 * Handler of an account-details response; kind says which screen asked (0: home). A successful
 * answer stores the kiosk's device name and the profile e-mail, which the settings profile row
 * shows, and then brings the offline profile in step; any other answer is only logged, and the
 * stored values stay.
 */
public final class LoginDetailsCallback implements Transform {
    public final int kind;
    public final Object target;

    public LoginDetailsCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object apply(Object obj) {
        ProfileAPIResponse response = (ProfileAPIResponse) obj;
        HomeActivity activity = (HomeActivity) target;
        if (response == null || response.status != 0 || response.result == null) {
            ZennonixLogger.logWithTag("", "getLoginAccDetails failed: " + response);
            return Unit.INSTANCE;
        }
        ProfileResultClass result = response.result;
        KioskUtils.putStringPreference("TEMP_DEVICE_NAME", result.deviceName);
        KioskUtils.putStringPreference("PERM_OFFLINE_PROFILE_EMAIL", result.emailId);
        activity.syncOfflineProfile();
        return Unit.INSTANCE;
    }
}
