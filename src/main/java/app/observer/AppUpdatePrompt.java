package app.observer;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zoho.people.kiosk.R;

import app.alvitia.CrossPromoClickListener;
import app.config.AppticsModule;
import app.feedback.DialogActionListener;

/**
 * The server's update prompt (an update of type "3"): the screen it shows on and the update it
 * offers, with the server's title and notes. Update starts the store's flow; with option "3" the
 * prompt stays until the app is updated, otherwise it closes and Later is offered too.
 */
public final class AppUpdatePrompt {
    private final AppCompatActivity hostActivity;
    private final AppUpdateData updateData;
    private final String title;
    private final String description;

    public AppUpdatePrompt(AppCompatActivity hostActivity, AppUpdateData updateData) {
        this(hostActivity, updateData, "", "");
    }

    public AppUpdatePrompt(AppCompatActivity hostActivity, AppUpdateData updateData, String title, String description) {
        this.hostActivity = hostActivity;
        this.updateData = updateData;
        this.title = title;
        this.description = description;
    }

    public AppCompatActivity getHostActivity() {
        return hostActivity;
    }

    public AppUpdateData getUpdateData() {
        return updateData;
    }

    public void show() {
        boolean forced = "3".equals(updateData.option);
        AlertDialog.Builder builder = AppticsModule.dialogThemeRes != 0
                ? new AlertDialog.Builder(hostActivity, AppticsModule.dialogThemeRes) : new AlertDialog.Builder(hostActivity);
        builder.setTitle(title).setMessage(description).setCancelable(!forced)
                .setPositiveButton(R.string.zennonix_update_now, null);
        if (!forced) {
            builder.setNegativeButton(R.string.zennonix_update_later, null);
        }
        AlertDialog dialog = builder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CrossPromoClickListener(this, 2, dialog));
        AppUpdateHelper.trackEvent(updateData.updateId, AppUpdateEvent.IMPRESSION);
    }

    /**
     * The alert for a copy the store cannot update (not installed from it); Ignore stops it for
     * good (nonSupportedUpdateAlertCancelled).
     */
    public static void showNotSupported(AppCompatActivity hostActivity, AppUpdateData updateData, String title) {
        if (AppUpdateHelper.updateModule.getPreferences().getBoolean("nonSupportedUpdateAlertCancelled", false)) {
            return;
        }
        AlertDialog.Builder builder = AppticsModule.dialogThemeRes != 0
                ? new AlertDialog.Builder(hostActivity, AppticsModule.dialogThemeRes) : new AlertDialog.Builder(hostActivity);
        builder.setTitle(title).setMessage(R.string.zennonix_update_not_supported)
                .setNegativeButton(R.string.zennonix_update_ignore, new DialogActionListener(1, updateData)).show();
    }
}
