package stubs.playstore;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN, not part of the app: the Play store's in-app update service, an app store these
 * machines lack. The app's AppUpdateManagerFactory.create gives the app-update library's own
 * FakeAppUpdateManager, one per process (the app keeps the manager it got), which answers "no update available". Only a test's own call
 * on {@link #store()} (setUpdateAvailable, downloadCompletes, ...) makes it offer or move an
 * update; no start step or setting does.
 */
@Implements(value = AppUpdateManagerFactory.class, isInAndroidSdk = false)
public class ShadowAppUpdateManagerFactory {
    private static FakeAppUpdateManager store;

    @Implementation
    protected static synchronized AppUpdateManager create(Context context) {
        if (store == null) {
            store = new FakeAppUpdateManager(context.getApplicationContext());
        }
        return store;
    }

    /** The store the app asks, made on first use. */
    public static synchronized FakeAppUpdateManager store() {
        if (store == null) {
            store = new FakeAppUpdateManager(org.robolectric.RuntimeEnvironment.getApplication());
        }
        return store;
    }
}
