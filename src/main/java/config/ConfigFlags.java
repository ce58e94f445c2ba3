package config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import app.config.AppticsModule;
import app.config.AppticsModuleType;
import app.core.AppContextHolder;

/**
 * The SDK's flags: its own debug logging (on in debuggable builds), the server switches the update
 * fetch stores, and the device state the reports carry.
 */
public final class ConfigFlags {
    /** SDK debug logging; on when the app is debuggable. */
    public static boolean isLoggingEnabled;
    public static boolean debugMode;
    /** Remote logs go to debug/log/add; set with debugMode. */
    public static boolean debugLogsEnabled;
    private static boolean schedulerReady;

    private ConfigFlags() {
    }

    /** Reads the debuggable flag of the app once. */
    public static void initScheduler() {
        if (schedulerReady) {
            return;
        }
        schedulerReady = true;
        Context context = AppContextHolder.getContext();
        debugMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        isLoggingEnabled = debugMode;
        debugLogsEnabled = debugMode;
    }

    public static boolean isDebug() {
        return isDebugEnabled();
    }

    public static boolean isDebugEnabled() {
        initScheduler();
        return debugMode;
    }

    public static boolean isDebugLogging() {
        return isDebugEnabled();
    }

    public static boolean isDebugLoggingEnabled() {
        return isDebugEnabled();
    }

    public static boolean isDebugMode() {
        return isDebugEnabled();
    }

    public static boolean isEnabled() {
        return isDebugEnabled();
    }

    public static boolean isLoggingEnabled() {
        return isDebugEnabled();
    }

    /** Whether the server archived this app version (then nothing is reported). */
    public static boolean isVersionArchived() {
        return AppContextHolder.getPreferences().getBoolean("is_version_archived", false);
    }

    /** Whether the server takes error reports. */
    public static boolean isErrorTrackingEnabled() {
        return AppContextHolder.getPreferences().getBoolean("error_tracking_status", true);
    }

    /** The registered module of the given type, or null. */
    public static AppticsModule findModule(AppticsModuleType type) {
        for (AppticsModule module : AppticsModule.modules) {
            if (module.getModuleType() == type) {
                return module;
            }
        }
        return null;
    }

    /** Orientation as the event ordinal plus one: 1 portrait, 2 landscape. */
    public static int getOrientation() {
        int orientation = AppContextHolder.getContext().getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    public static int getDeviceSummary() {
        return getOrientation();
    }

    /** 0 offline, 1 mobile data, 2 Wi-Fi, 3 another transport. */
    public static int getNetworkStatus() {
        ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager != null ? manager.getNetworkCapabilities(manager.getActiveNetwork()) : null;
        if (capabilities == null) {
            return 0;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return 2;
        }
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? 1 : 3;
    }

    /** The network kind as the reports name it. */
    public static String getEdge() {
        switch (getNetworkStatus()) {
            case 1:
                return "mobile";
            case 2:
                return "wifi";
            case 3:
                return "other";
            default:
                return "offline";
        }
    }

    public static String getEdgeStatus() {
        return getEdge();
    }
}
