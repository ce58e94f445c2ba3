package app.biometric;

import android.location.Location;

import kotlin.jvm.internal.Intrinsics;

public final class LocationSelector {

    public static final LocationSelector INSTANCE;

    /**
     * Null entries are skipped, and an empty or all-null array returns null. A candidate replaces
     * the pick only if it is strictly newer, so on a tie the earlier entry wins.
     */
    public static Location selectBestLocation(Location... array) {
        Intrinsics.checkNotNullParameter(array, "locations");
        Location location = null;
        // Takes a newer fix when it is within 3000 accuracy or no less accurate than the current pick
        for (int length = array.length, i = 0; i < length; ++i) {
            if (array[i] != null && (location == null || (array[i].getAccuracy() <= 3000.0f || array[i].getAccuracy() <= location.getAccuracy()) && array[i].getTime() > location.getTime())) {
                location = array[i];
            }
        }
        return location;
    }

    static {
        INSTANCE = new LocationSelector();
    }
}
