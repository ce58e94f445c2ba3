/*
 * Derives two boolean flags from camera quirks according to a mode number, and prints itself as a
 * metadata string in mode 3. Mode 1 reads AutoFlashUnderExposedQuirk from the given set. Mode 2
 * scans the preview capture-intent quirks and checks for the video snapshot quirk. Any other mode
 * reads the auto-flash failure quirk and the auto-flash crash quirk. The no-argument constructor
 * sets mode 3 and leaves both flags false.
 */
package app.camera;

import androidx.camera.camera2.internal.compat.quirk.AutoFlashUnderExposedQuirk;
import androidx.camera.camera2.internal.compat.quirk.CaptureIntentPreviewQuirk;
import androidx.camera.camera2.internal.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk;
import androidx.camera.core.impl.Quirks;

import java.util.List;

public final class CaptureQuirkFlags {

    public final int quirkMode;
    public boolean hasAutoFlashQuirk = false;
    public boolean isReversedHorizontal = false;

    public CaptureQuirkFlags() {
        this.quirkMode = 3;
    }

    public CaptureQuirkFlags(final Quirks quirks, final int mode) {
        this.quirkMode = mode;
        switch (quirkMode) {
            case 1:
                {
                    this.hasAutoFlashQuirk = false;
                    this.isReversedHorizontal = quirks.get(AutoFlashUnderExposedQuirk.class) != null;
                    break;
                }
            case 2:
                {
                    final List previewQuirks = quirks.getAll(CaptureIntentPreviewQuirk.class);
                    int size = previewQuirks.size();
                    boolean found = false;
                    int i = 0;
                    // Stops at the first quirk whose workaroundByCaptureIntentPreview is true; an
                    // empty list leaves the flag false.
                    while (i < size) {
                        final Object quirk = previewQuirks.get(i);
                        i++;
                        if (((CaptureIntentPreviewQuirk) quirk).workaroundByCaptureIntentPreview()) {
                            found = true;
                            break;
                        }
                    }
                    this.isReversedHorizontal = found;
                    // contains looks only in the passed quirk set.
                    this.hasAutoFlashQuirk = quirks.contains(ImageCaptureFailedForVideoSnapshotQuirk.class);
                    break;
                }
            // Any mode other than 1 or 2 lands here, including 3 and 0. The second flag comes from
            // the global DeviceQuirks rather than the passed set.
            default:
                {
                    this.isReversedHorizontal = quirks.contains(ImageCaptureFailWithAutoFlashQuirk.class);
                    this.hasAutoFlashQuirk =
                            DeviceQuirks
                                    .get(CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class)
                                    != null;
                    break;
                }
        }

    }

    @Override
    public final String toString() {
        // Only mode 3 produces the metadata text, where vertical reversal and location are fixed
        // as false and null. Example: new CaptureQuirkFlags().toString() gives
        // Metadata{mIsReversedHorizontal=false, mIsReversedVertical=false, mLocation=null}.
        switch (this.quirkMode) {
            default: {
                return super.toString();
            }

            case 3: {
                return "Metadata{mIsReversedHorizontal=" + this.isReversedHorizontal + ", mIsReversedVertical=false, mLocation=null}";
            }
        }
    }
}
