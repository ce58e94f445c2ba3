/*
 * Shows a failed PIN entry on the admin lock screen. Every dot in views becomes a filled red
 * circle, and the prompt gets a message from texts, turns dark red and shakes. Action code 0 shows
 * texts[4] and leaves the entered PIN as it is. Any other code shows texts[3] and also clears the
 * activity's enteredPin, so the next key press starts a fresh entry.
 */
package app.kiosk.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import zennonix.ui.binding.ActivityAdminLockPinBinding;

import com.zoho.people.kiosk.PeopleKioskApplication;
import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.activities.AdminLockPinActivity;

import java.util.Objects;

public final class PinErrorTask implements Runnable {
    public final int action;
    public final View[] views;
    public final ActivityAdminLockPinBinding binding;
    /**
     * Message array indexed in run(); it needs at least five entries for action 0 and at least
     * four for any other code.
     */
    public final String[] texts;
    public final AdminLockPinActivity activity;

    public PinErrorTask(
            View[] views,
            ActivityAdminLockPinBinding binding,
            String[] texts,
            AdminLockPinActivity activity,
            int action
    ) {
        this.action = action;
        this.views = views;
        this.binding = binding;
        this.texts = texts;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.action;
        View[] views = this.views;
        ActivityAdminLockPinBinding binding = this.binding;
        String[] texts = this.texts;
        AdminLockPinActivity activity = this.activity;
        switch (i) {
            case 0: {
                for (View view : views) {
                    // A null dot ends the loop with a NullPointerException before the prompt is
                    // updated.
                    Objects.requireNonNull(view);
                    Drawable drawableCompat =
                            ContextCompat.getDrawable(
                                    PeopleKioskApplication.instance,
                                    R.drawable.circle_filled_red_admin_lock
                            );
                    Objects.requireNonNull(drawableCompat);
                    view.setBackground(drawableCompat);
                }
                AppCompatTextView statusText = binding.pinPrompt;
                statusText.setText(texts[4]);
                statusText.setTextColor(PeopleKioskApplication.instance.getResources().getColor(android.R.color.holo_red_dark));
                statusText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake_fast));
                return;
            }
            default: {
                for (View view : views) {
                    Objects.requireNonNull(view);
                    Drawable backgroundResource =
                            ContextCompat.getDrawable(PeopleKioskApplication.instance, R.drawable.circle_filled_red_admin_lock);
                    Objects.requireNonNull(backgroundResource);
                    view.setBackground(backgroundResource);
                }
                AppCompatTextView statusText = binding.pinPrompt;
                statusText.setText(texts[3]);
                statusText.setTextColor(PeopleKioskApplication.instance.getResources().getColor(android.R.color.holo_red_dark));
                statusText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake_fast));
                // The empty string lets PinKeyListener accept digits again, because it ignores
                // taps while four digits are held. It also makes it fill dots from index 0 again.
                activity.enteredPin = "";
                return;
            }
        }
    }
}
