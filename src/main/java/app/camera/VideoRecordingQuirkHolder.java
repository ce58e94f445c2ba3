/*
 * Holds a fixed 320x240 preview size and a shared AppHolder built with false. Each instance also
 * holds the device's repeating-stream video recording quirk, looked up from DeviceQuirks when the
 * object is created.
 */
package app.camera;

import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.RepeatingStreamConstraintForVideoRecordingQuirk;

import compat.AppHolder;

public final class VideoRecordingQuirkHolder {
    
    public final static Size PREVIEW_SIZE = new Size(320, 240);

    public final static AppHolder DEFAULT_CONFIG;
    public final RepeatingStreamConstraintForVideoRecordingQuirk videoRecordingQuirk = (RepeatingStreamConstraintForVideoRecordingQuirk)DeviceQuirks.get(RepeatingStreamConstraintForVideoRecordingQuirk.class);

    static {
        DEFAULT_CONFIG = new AppHolder(false);
    }
}
