/*
 * Returns every PIN dot to the unfilled circle drawable; both action branches do the same, so the
 * code given at construction does not change the result. PinKeyListener posts it with code 0 on
 * the dots container after the first PIN entry, so the confirmation entry starts on empty dots.
 */
package app.kiosk.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zoho.people.kiosk.PeopleKioskApplication;
import com.zoho.people.kiosk.R;

import java.util.Objects;

public final class ResetPinDotsTask implements Runnable {
    public final int action;
    public final View[] views;

    public ResetPinDotsTask(View[] views, int action) {
        this.action = action;
        this.views = views;
    }

    @Override
    public final void run() {
        int i = this.action;
        View[] views = this.views;
        switch (i) {
            case 0:
                for (View view : views) {
                    // A null dot ends the loop with a NullPointerException, leaving the later dots
                    // unchanged.
                    Objects.requireNonNull(view);
                    Drawable drawable = ContextCompat.getDrawable(PeopleKioskApplication.instance, R.drawable.circle_unfilled_admin_lock);
                    Objects.requireNonNull(drawable);
                    view.setBackground(drawable);
                }
                return;
            default:
                for (View view : views) {
                    Objects.requireNonNull(view);
                    Drawable drawable = ContextCompat.getDrawable(PeopleKioskApplication.instance, R.drawable.circle_unfilled_admin_lock);
                    Objects.requireNonNull(drawable);
                    view.setBackground(drawable);
                }
                return;
        }
    }
}
