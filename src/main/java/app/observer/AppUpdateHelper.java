package app.observer;

import android.app.Activity;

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

    public static void updateAppIfNeeded(Activity activity) {
        UpdateInfo info = module.getUpdateInfo();
        if (info == null || activity.isFinishing()) {
            return;
        }
        try {
            AppUpdateManager manager = (AppUpdateManager) module.getAppInfo();
            int kind = "1".equals(info.type) ? 9 : 10;
            manager.getAppUpdateInfo().addOnCompleteListener(new CallbackDispatcher(kind, activity));
        } catch (RuntimeException e) {
            // No store on this device: there is nothing to update from.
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

    /** Starts the store flow for an update chosen in the server's prompt. */
    public static void startUpdate(Activity activity, AppUpdateData data) {
        sendEvent(data.updateId, AppUpdateEvent.UPDATE_CLICKED);
        updateAppIfNeeded(activity);
    }

    private static JSONObject safe(String updateId) {
        try {
            return new JSONObject().put("updateid", updateId);
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
