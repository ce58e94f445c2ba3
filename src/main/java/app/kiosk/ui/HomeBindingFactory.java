/*
 * Builds one of two results on demand, chosen by the kind stored at construction. Kind 0 inflates
 * the home layout and looks up each required child view in a fixed order, wrapping the root and
 * the views in an ItemBinding. If any lookup fails, it throws a NullPointerException naming the
 * first missing view. Any other kind starts the admin settings screen from the stored activity and
 * returns Unit, so callers always get a value back from get().
 */
package app.kiosk.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import zennonix.ui.binding.BatteryAlertBinding;
import zennonix.ui.binding.ItemBinding;

import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.activities.AdminSettingsActivity;
import com.zoho.people.kiosk.activities.HomeActivity;

import kotlin.Unit;

import app.coroutines.Supplier;

public final class HomeBindingFactory implements Supplier {
    public final HomeActivity activity;
    /**
     * Selects the branch in get(): 0 builds the home binding, and every other value opens admin
     * settings.
     */
    public final int kind;

    public HomeBindingFactory(HomeActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        HomeActivity homeActivity = this.activity;
        switch (i) {
            case 0:
                // The layout is inflated with no parent and attachToRoot false, so the root stays
                // detached and the caller decides where it goes.
                View viewInflate = LayoutInflater.from(homeActivity).inflate(R.layout.activity_home, (ViewGroup) null, false);
                // i2 is set to each id just before its lookup. When a lookup returns null, control
                // falls out of the nested ifs with i2 still holding that id. For example, if
                // check_out_card is absent, the exception names check_out_card.
                int i2 = R.id.check_in_card;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(viewInflate, R.id.check_in_card);
                if (appCompatImageView != null) {
                    i2 = R.id.check_in_text;
                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(viewInflate, R.id.check_in_text);
                    if (appCompatTextView != null) {
                        i2 = R.id.check_out_card;
                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(viewInflate, R.id.check_out_card);
                        if (appCompatImageView2 != null) {
                            i2 = R.id.check_out_text;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(viewInflate, R.id.check_out_text);
                            if (appCompatTextView2 != null) {
                                i2 = R.id.low_battery;
                                View viewG = ViewBindings.findChildViewById(viewInflate, R.id.low_battery);
                                if (viewG != null) {
                                    // The low_battery child is an included layout, so it is
                                    // wrapped in its own BatteryAlertBinding rather than kept as a
                                    // plain view.
                                    BatteryAlertBinding batteryAlertBindingBind = BatteryAlertBinding.bind(viewG);
                                    i2 = R.id.splash_screen;
                                    AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(viewInflate, R.id.splash_screen);
                                    if (appCompatImageView3 != null) {
                                        i2 = R.id.user_profile;
                                        AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(viewInflate, R.id.user_profile);
                                        if (appCompatImageView4 != null) {
                                            i2 = R.id.welcome;
                                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(viewInflate, R.id.welcome);
                                            if (appCompatTextView3 != null) {
                                                i2 = R.id.welcome_detail;
                                                AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(viewInflate, R.id.welcome_detail);
                                                if (appCompatTextView4 != null) {
                                                    i2 = R.id.wrapper;
                                                    // The wrapper is only checked for presence here; it
                                                    // is not passed into the ItemBinding.
                                                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(viewInflate, R.id.wrapper);
                                                    if (constraintLayout != null) {
                                                        // The arguments must follow ItemBinding's
                                                        // constructor order, and the cast assumes the root
                                                        // of activity_home is a ConstraintLayout.
                                                        return new ItemBinding((ConstraintLayout) viewInflate, appCompatImageView, appCompatTextView, appCompatImageView2, appCompatTextView2, batteryAlertBindingBind, appCompatImageView3, appCompatImageView4, appCompatTextView3, appCompatTextView4);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This line is reached only when one of the lookups above returned null, so i2
                // holds the id of the missing view.
                String resourceName = viewInflate.getResources().getResourceName(i2);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            default:
                homeActivity.startActivity(new Intent(homeActivity, (Class<?>) AdminSettingsActivity.class));
                // Returning Unit lets this Supplier yield a value on the non-binding branch too.
                return Unit.INSTANCE;
        }
    }
}
