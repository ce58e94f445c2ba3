package tracking;

import app.core.AppContextHolder;

/** Switches the SDK's usage and crash tracking on or off for the whole app. */
public final class TrackingControl {
    private TrackingControl() {
    }

    public static void setEnabled(boolean enabled) {
        AppContextHolder.getStore().setEnabled(enabled);
    }

    public static boolean isEnabled() {
        return AppContextHolder.getStore().isEnabled();
    }
}
