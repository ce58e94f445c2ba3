package timers;

import android.content.Intent;

import app.kiosk.ui.LowBatteryActivity;

import com.zoho.people.kiosk.activities.ScreenSaverActivity;

/**
 * Delayed task of a screen; kind says which (26: the idle timer of a kiosk screen, which puts the
 * screen saver over it).
 */
public final class KioskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public KioskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        LowBatteryActivity activity = (LowBatteryActivity) target;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.startActivity(new Intent(activity, ScreenSaverActivity.class));
    }
}
