/*
 * Runs one of several admin-settings actions each time get() is called, chosen by the action code
 * given at construction. Codes 0 and 4 redraw the settings row for the admin lock. Code 1 turns
 * off the device admin lock and opens the add-credential dialog. Code 2 inflates and binds the
 * settings screen layout, code 3 closes the activity, and any other code posts a progress update.
 * Every branch returns Unit except code 2, which returns the new ListLayoutBinding.
 */
package app.kiosk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.coroutines.Supplier;
import app.alvitia.MultiTypeListAdapter;
import app.biometric.KioskUtils;
import zennonix.ui.binding.BatteryAlertBinding;
import zennonix.ui.binding.ListLayoutBinding;

import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.activities.AdminSettingsActivity;

import kotlin.Unit;

public final class AdminSettingsTask implements Supplier {
    /**
     * Selects the branch in get(); any value outside 0 to 4 falls to the default branch.
     */
    public final int action;
    public final AdminSettingsActivity activity;

    public AdminSettingsTask(int action, AdminSettingsActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object get() {
        Unit unit = Unit.INSTANCE;
        int i = this.action;
        AdminSettingsActivity activity = this.activity;
        switch (i) {
            case 0:
                // Finds the adapter position of the admin-lock entry by its key and redraws only
                // that row, so the row shows the current stored state.
                MultiTypeListAdapter multiTypeListAdapter = activity.settingsAdapter;
                multiTypeListAdapter.notifyItemChanged(
                        multiTypeListAdapter.indexOfType(activity.adminLockKey)
                );
                return unit;

            case 1:
                // The flag is cleared before the dialog opens. The dialog gets a code-4 task as
                // its callback, so the admin-lock row is redrawn through that task.
                KioskUtils.putBooleanPreference("PIN_ENABLE_ADMIN_LOCK_DEVICE", false);

                KioskUtils.showAddCredentialDialog(activity, new AdminSettingsTask(4, activity));
                return unit;

            case 2:
                // Inflated with no parent and not attached; the root is later cast to
                // ConstraintLayout, so the layout's root must be one.
                View inflate = LayoutInflater.from(activity).inflate(R.layout.activity_admin_settings, null, false);
                // id always holds the last looked-up view ID, so a null lookup makes the exception
                // below name that exact view; e.g. a missing progress_bar reports progress_bar,
                // not recycler_view.
                int id = R.id.back;
                AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, id);
                if (imageView != null) {
                    id = R.id.low_battery;
                    View lowBatteryView = ViewBindings.findChildViewById(inflate, id);
                    if (lowBatteryView != null) {
                        BatteryAlertBinding batteryAlertBinding = BatteryAlertBinding.bind(lowBatteryView);
                        id = R.id.progress_bar;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(inflate, id);
                        if (progressBar != null) {
                            id = R.id.recycler_view;
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, id);
                            if (recyclerView != null) {
                                return new ListLayoutBinding((ConstraintLayout) inflate, imageView, batteryAlertBinding, progressBar, recyclerView);
                            }
                        }
                    }
                }
                String name = inflate.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(name));

            case 3:
                activity.finish();
                return unit;

            case 4:
                MultiTypeListAdapter adapter = activity.settingsAdapter;
                adapter.notifyItemChanged(
                        adapter.indexOfType(activity.adminLockKey)
                );
                return unit;

            default:
                // Posting to the progress view's queue defers the runnable until that view's
                // handler runs it on the main thread.
                activity.getBinding().progress.post(new ProgressVisibilityRunnable(1, activity));
                return unit;
        }
    }
}
