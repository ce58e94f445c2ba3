package app.observer;

import androidx.appcompat.app.AppCompatActivity;

/** The server's update prompt: the screen it shows on and the update it offers. */
public final class AppUpdatePrompt {
    private final AppCompatActivity hostActivity;
    private final AppUpdateData updateData;

    public AppUpdatePrompt(AppCompatActivity hostActivity, AppUpdateData updateData) {
        this.hostActivity = hostActivity;
        this.updateData = updateData;
    }

    public AppCompatActivity getHostActivity() {
        return hostActivity;
    }

    public AppUpdateData getUpdateData() {
        return updateData;
    }
}
