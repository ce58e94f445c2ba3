package listeners;

import android.view.View;

import app.kiosk.ui.LowBatteryActivity;

import device.DeviceStatus;

/**
 * Battery listener of a screen; kind says which (3: a kiosk screen with the low-battery overlay).
 * Below 15 % and not charging the overlay shows, with the alert sound when it was not showing yet;
 * otherwise it hides.
 */
public final class KioskListener implements Runnable {
    public final int kind;
    public final Object target;

    public KioskListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        LowBatteryActivity activity = (LowBatteryActivity) target;
        if (DeviceStatus.batteryLevel() < 15 && !DeviceStatus.isCharging()) {
            boolean showing = activity.lowBatteryView != null && activity.lowBatteryView.getVisibility() == View.VISIBLE;
            activity.showLowBattery(showing);
        } else {
            activity.hideLowBattery();
        }
    }
}
