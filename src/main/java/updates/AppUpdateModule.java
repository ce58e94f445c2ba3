package updates;

import android.content.SharedPreferences;

/** The app-update module: the store's update manager and the server's update info. */
public interface AppUpdateModule {
    /** The Play in-app update manager. */
    Object getAppInfo();

    /** The update the server offers, or null. */
    UpdateInfo getUpdateInfo();

    SharedPreferences getPreferences();
}
