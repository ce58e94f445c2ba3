package app.sdk;

import android.os.Build;

/** The device's API level, read once; null where it cannot be read. */
public final class SdkVersionHolder {
    public static final Integer sdkVersion = read();

    private SdkVersionHolder() {
    }

    private static Integer read() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Throwable unavailable) {
            return null;
        }
    }
}
