package app.callbacks;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.zoho.people.kiosk.PeopleKioskApplication;
import com.zoho.people.kiosk.R;

import zennonix.ui.binding.ActivityAdminLockPinBinding;

/**
 * Work posted after a wrong admin PIN was shown; kind says which (11: the PIN screen goes back to
 * asking for the PIN, with empty dots and the prompt in black).
 */
public final class DeferredAction implements Runnable {
    public final ActivityAdminLockPinBinding binding;
    public final View[] dots;
    public final String[] texts;
    public final int kind;

    public DeferredAction(ActivityAdminLockPinBinding binding, View[] dots, String[] texts, int kind) {
        this.binding = binding;
        this.dots = dots;
        this.texts = texts;
        this.kind = kind;
    }

    @Override
    public void run() {
        PeopleKioskApplication context = PeopleKioskApplication.instance;
        for (View dot : dots) {
            dot.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_unfilled_admin_lock));
        }
        // texts[2] is the prompt of the PIN check
        binding.pinPrompt.setText(texts[2]);
        binding.pinPrompt.setTextColor(ContextCompat.getColor(context, android.R.color.black));
    }
}
