package com.zoho.people.kiosk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import device.DeviceStatus;
import events.ListenerRegistry;
import listeners.KioskListener;

/**
 * Receives the battery and power broadcasts, keeps DeviceStatus current and tells the screens in
 * the foreground, which show or hide their low-battery overlay.
 */
public final class BatteryLevelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            DeviceStatus.update(intent);
        } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            DeviceStatus.setCharging(true);
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            DeviceStatus.setCharging(false);
        }
        // A copy, as a listener may remove itself when its screen pauses
        for (KioskListener listener : new ArrayList<>(ListenerRegistry.listeners)) {
            listener.run();
        }
    }
}
