package consent;

import app.core.AppContextHolder;

/**
 * The user's consent to tracking: 1 given, -1 not asked for (regions where it is not taken),
 * 0 unknown. Without consent the SDK tracks nothing.
 */
public final class ConsentManager {
    private static final ConsentManager INSTANCE = new ConsentManager();

    private ConsentManager() {
    }

    public static ConsentManager getInstance() {
        return INSTANCE;
    }

    public void updateStatus(int status) {
        AppContextHolder.getPreferences().edit().putInt("consentStatus", status).apply();
        AppContextHolder.getStore().setEnabled(status != -1);
    }

    public int getStatus() {
        return AppContextHolder.getPreferences().getInt("consentStatus", 0);
    }
}
