/*
 * Waits for the Play store to report the update as downloaded, then fetches the update manager
 * through AppUpdateHelper's module and has it install the update; other states are ignored.
 */
package updates;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import app.observer.AppUpdateHelper;

/** Installs a flexible update as soon as its download finished. */
public final class AppUpdateObserver implements InstallStateUpdatedListener {
    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            AppUpdateManager manager = (AppUpdateManager) AppUpdateHelper.module.getAppInfo();
            // Unregistering first means no further state events reach this listener once
            // installing begins.
            manager.unregisterListener(this);
            manager.completeUpdate();
        }
    }
}
