package device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.zoho.people.kiosk.PeopleKioskApplication;

/**
 * The battery state last reported by the system: level in percent and whether a charger is
 * connected. BatteryLevelReceiver keeps it current; before its first broadcast the sticky
 * battery broadcast is read.
 */
public final class DeviceStatus {
    // -1 until a battery broadcast was seen
    private static int level = -1;
    private static boolean charging = false;

    private DeviceStatus() {
    }

    /** Takes the level and plug state from an ACTION_BATTERY_CHANGED intent. */
    public static synchronized void update(Intent batteryChanged) {
        int rawLevel = batteryChanged.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryChanged.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (rawLevel >= 0 && scale > 0) {
            level = rawLevel * 100 / scale;
        }
        int status = batteryChanged.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int plugged = batteryChanged.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        charging = plugged != 0 || status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /** Sets the plug state from a power connected or disconnected broadcast. */
    public static synchronized void setCharging(boolean isCharging) {
        charging = isCharging;
    }

    /** The battery level in percent; 100 while the system has not told it. */
    public static synchronized int batteryLevel() {
        if (level < 0) {
            readSticky();
        }
        return level < 0 ? 100 : level;
    }

    public static synchronized boolean isCharging() {
        if (level < 0) {
            readSticky();
        }
        return charging;
    }

    private static void readSticky() {
        Context context = PeopleKioskApplication.instance;
        Intent sticky = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            update(sticky);
        }
    }
}
