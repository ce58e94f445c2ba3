package app.observer;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.json.JSONObject;

import app.analytics.tracking.EventTracker;
import app.callbacks.CallbackDispatcher;
import com.zoho.apptics.appupdates.AppUpdateModuleImpl;
import updates.AppUpdateObserver;
import updates.UpdateInfo;

/**
 * The store update check: when the server's update fetch names an update, the store is asked
 * whether it is there and its flow starts (immediate for type "1", else flexible; request 500 or
 * 501). Results of those flows come back through onActivityResult.
 */
public final class AppUpdateHelper {
    public static final AppUpdateModuleImpl module = AppUpdateModuleImpl.INSTANCE;
    public static final AppUpdateModuleImpl updateModule = module;
    public static final AppUpdateObserver observer = new AppUpdateObserver();

    private AppUpdateHelper() {
    }

    /**
     * Offers the update the server names: a copy the store did not install gets the not-supported
     * alert; type "3" gets the server's prompt; otherwise the store is asked (immediate for "1",
     * flexible else).
     */
    public static void updateAppIfNeeded(Activity activity) {
        UpdateInfo info = module.getUpdateInfo();
        if (info == null || activity.isFinishing()) {
            return;
        }
        AppUpdateData data = new AppUpdateData(info.updateId, info.option);
        if (!installedFromStore(activity)) {
            if (activity instanceof AppCompatActivity) {
                AppUpdatePrompt.showNotSupported((AppCompatActivity) activity, data, info.title);
            }
            return;
        }
        if ("3".equals(info.type) && activity instanceof AppCompatActivity) {
            new AppUpdatePrompt((AppCompatActivity) activity, data, info.title, info.description).show();
            return;
        }
        askStore(activity, "1".equals(info.type) ? 9 : 10);
    }

    /** Asks the store for the update; CallbackDispatcher kind 9 starts the immediate flow, else the flexible one. */
    private static void askStore(Activity activity, int kind) {
        try {
            AppUpdateManager manager = (AppUpdateManager) module.getAppInfo();
            manager.getAppUpdateInfo().addOnCompleteListener(new CallbackDispatcher(kind, activity));
        } catch (RuntimeException e) {
            // No store on this device: there is nothing to update from.
        }
    }

    private static boolean installedFromStore(Activity activity) {
        try {
            String installer = activity.getPackageManager().getInstallSourceInfo(activity.getPackageName()).getInstallingPackageName();
            return "com.android.vending".equals(installer);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A declined immediate update (request 500) is offered again on the next check. */
    public static void onActivityResult(int requestCode, int resultCode) {
        if ((requestCode == 500 || requestCode == 501) && resultCode != Activity.RESULT_OK) {
            module.getPreferences().edit().putLong("updateDeclinedAt", System.currentTimeMillis()).apply();
        }
    }

    public static void trackEvent(String updateId, AppUpdateEvent event) {
        EventTracker.addEvent(event.name(), "AppUpdate", safe(updateId));
    }

    public static void sendEvent(String updateId, AppUpdateEvent event) {
        trackEvent(updateId, event);
    }

    /** Starts the store's immediate flow for an update chosen in the server's prompt. */
    public static void startUpdate(Activity activity, AppUpdateData data) {
        askStore(activity, 9);
    }

    private static JSONObject safe(String updateId) {
        try {
            return new JSONObject().put("updateid", updateId);
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
