/*
 * Saves a radio-group choice from the settings list as an integer preference and records a
 * matching analytics event. Code 0 serves the default-camera group: front is stored as 0 and rear
 * as 1 under PERM_DEFAULT_CAMERA. Any other code serves the capture-side group: left is stored as
 * 0 and right as 1 under PERM_DEFAULT_CAPTURE. SettingsViewHolder creates it with codes 0 and 1
 * and reads the same keys back in its reset.
 */
package app.kiosk.ui;

import android.widget.RadioGroup;

import app.analytics.engagement.ResourceStrings;
import app.analytics.tracking.EventTracker;
import app.biometric.KioskUtils;
import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$Debug;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$Settings;

public final class CameraCaptureCheckListener implements RadioGroup.OnCheckedChangeListener {
    // 0: default camera choice, otherwise: capture side choice
    public final int type;

    public CameraCaptureCheckListener(int type) {
        this.type = type;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (this.type) {
            case 0:
                // A checked id other than the two known options writes nothing and logs nothing,
                // so the stored value stays as it was.
                if (checkedId != R.id.option_front) {
                    if (checkedId == R.id.option_rear) {
                        KioskUtils.putIntPreference(1, "PERM_DEFAULT_CAMERA");
                        ZAEvents$Settings backCamera = ZAEvents$Settings.backCamera;
                        // Each event goes to ResourceStrings.logEvent unless it is the
                        // logWithoutPII debug event, and then always to EventTracker with its
                        // value and group id.
                        if ((Object) backCamera != ZAEvents$Debug.logWithoutPII) {
                            ResourceStrings.logEvent(backCamera);
                        }
                        EventTracker.addEvent(backCamera.getValue(), backCamera.getGroupId(), null);
                        return;
                    }
                    return;
                }
                // For example, tapping front stores 0, which SettingsViewHolder.reset turns back
                // into checking its primary button.
                KioskUtils.putIntPreference(0, "PERM_DEFAULT_CAMERA");
                ZAEvents$Settings frontCamera = ZAEvents$Settings.frontCamera;
                if ((Object) frontCamera != ZAEvents$Debug.logWithoutPII) {
                    ResourceStrings.logEvent(frontCamera);
                }
                EventTracker.addEvent(frontCamera.getValue(), frontCamera.getGroupId(), null);
                return;
            default:
                // The same pattern as the camera branch: an unknown checked id returns without
                // writing.
                if (checkedId != R.id.option_left) {
                    if (checkedId == R.id.option_right) {
                        KioskUtils.putIntPreference(1, "PERM_DEFAULT_CAPTURE");
                        ZAEvents$Settings captureRight = ZAEvents$Settings.captureRight;
                        if ((Object) captureRight != ZAEvents$Debug.logWithoutPII) {
                            ResourceStrings.logEvent(captureRight);
                        }
                        EventTracker.addEvent(captureRight.getValue(), captureRight.getGroupId(), null);
                        return;
                    }
                    return;
                }
                // Left is 0 and right is 1; reset reads a missing key as 1, so right is the
                // starting choice until the user picks one.
                KioskUtils.putIntPreference(0, "PERM_DEFAULT_CAPTURE");
                ZAEvents$Settings captureLeft = ZAEvents$Settings.captureLeft;
                if ((Object) captureLeft != ZAEvents$Debug.logWithoutPII) {
                    ResourceStrings.logEvent(captureLeft);
                }
                EventTracker.addEvent(captureLeft.getValue(), captureLeft.getGroupId(), null);
                return;
        }
    }
}
