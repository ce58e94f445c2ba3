/*
 * Handles every control on the camera screen with one click listener, choosing the behaviour from
 * the action code passed in: 0 check-out, 1 retake, 2 flip camera, 3 capture, 4 cancel, 5 info
 * dialog, and any other value check-in. Every branch except capture and the info dialog records
 * one camera-action event. Check-in and check-out both end the camera screen and open
 * ResultActivity, and only the isCheckIn extra differs between them. Flipping reads the activity's
 * cameraController, which may be null.
 */
package app.kiosk.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.CameraSelector;
import androidx.camera.view.LifecycleCameraController;

import app.analytics.engagement.ResourceStrings;
import app.binding.BindingFactory;
import analytics.ZennonixEventProtocol;
import app.logging.ZennonixLogger;
import app.analytics.tracking.EventTracker;
import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.activities.CameraActivity;
import com.zoho.people.kiosk.activities.ResultActivity;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$CameraActions;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$Debug;

import kotlin.jvm.internal.Intrinsics;
import androidx.camera.core.impl.utils.Threads;

public final class CameraActionClickListener implements View.OnClickListener {
    /**
     * Branch selector read on each click. Only 0 to 5 have their own case, so an unexpected value
     * such as 7 takes the check-in path.
     */
    public final int action;
    /**
     * Screen whose binding, camera controller and lifecycle the branches act on; the listener
     * keeps a strong reference to it.
     */
    public final CameraActivity activity;

    public CameraActionClickListener(CameraActivity cameraActivity, int i) {
        this.action = i;
        this.activity = cameraActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean hasCamera;
        int i = this.action;
        CameraActivity cameraActivity = this.activity;
        switch (i) {
            case 0:
                // Check-out: the event is recorded first, then the screen is replaced by
                // ResultActivity with isCheckIn set to false.
                ZennonixEventProtocol checkOut = ZAEvents$CameraActions.checkOut;
                // Dispatch to ZennonixLogger is skipped for logWithoutPII, but EventTracker always
                // receives the event.
                if (checkOut != ZAEvents$Debug.logWithoutPII) {
                    ZennonixLogger.dispatch(new BindingFactory(16, checkOut));
                }
                EventTracker.trackEvent(checkOut.getValue(), checkOut.getGroupId(), null);
                Intent intent = new Intent(cameraActivity, (Class<?>) ResultActivity.class);
                intent.putExtra("isCheckIn", false);
                // finish() only marks the activity to close, so calling startActivity on it
                // afterwards in the same click still launches ResultActivity.
                cameraActivity.finish();
                cameraActivity.startActivity(intent);
                return;
            case 1:
                ZennonixEventProtocol retakePhoto = ZAEvents$CameraActions.retakePhoto;
                if (retakePhoto != ZAEvents$Debug.logWithoutPII) {
                    ZennonixLogger.dispatch(new BindingFactory(16, retakePhoto));
                }
                EventTracker.trackEvent(retakePhoto.getValue(), retakePhoto.getGroupId(), null);
                // Retake shows group and hides cameraGroup; INVISIBLE keeps cameraGroup's layout
                // space, so the screen does not reflow.
                cameraActivity.getBinding().group.setVisibility(View.VISIBLE);
                cameraActivity.getBinding().cameraGroup.setVisibility(View.INVISIBLE);
                return;
            case 2:
                // A null controller skips the whole labelled block, yet the flipCamera event below
                // is still recorded even though no camera changed.
                LifecycleCameraController lifecycleCameraController = cameraActivity.cameraController;
                flip: {
                    if (lifecycleCameraController != null) {
                        // CameraX throws IllegalStateException when this runs off the main thread;
                        // click callbacks arrive on the main thread.
                        Threads.checkMainThread();
                        // Back to front: when a front camera exists, the selector is set and break
                        // flip skips the reverse test. When none exists, the selector is still
                        // back, so the front test below fails and nothing changes.
                        if (Intrinsics.areEqual(lifecycleCameraController.getCameraSelector(), CameraSelector.DEFAULT_BACK_CAMERA)) {
                            LifecycleCameraController lifecycleCameraController2 = cameraActivity.cameraController;
                            Intrinsics.checkNotNull(lifecycleCameraController2);
                            CameraSelector cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
                            Threads.checkMainThread();
                            cameraSelector.getClass();
                            // hasCamera throws IllegalStateException out of the click when the
                            // camera is not initialized yet, and is false when no camera matches.
                            hasCamera = lifecycleCameraController2.hasCamera(cameraSelector);
                            if (hasCamera) {
                                LifecycleCameraController lifecycleCameraController3 = cameraActivity.cameraController;
                                Intrinsics.checkNotNull(lifecycleCameraController3);
                                lifecycleCameraController3.setCameraSelector(cameraSelector);
                                break flip;
                            }
                        }
                        // Reached when the selector is not back, or back with no front camera.
                        // Only a front selector is switched, to back, and only if a back camera
                        // exists. Any other selector is left unchanged.
                        LifecycleCameraController lifecycleCameraController4 = cameraActivity.cameraController;
                        Intrinsics.checkNotNull(lifecycleCameraController4);
                        Threads.checkMainThread();
                        if (Intrinsics.areEqual(lifecycleCameraController4.getCameraSelector(), CameraSelector.DEFAULT_FRONT_CAMERA)) {
                            LifecycleCameraController lifecycleCameraController5 = cameraActivity.cameraController;
                            Intrinsics.checkNotNull(lifecycleCameraController5);
                            CameraSelector cameraSelector2 = CameraSelector.DEFAULT_BACK_CAMERA;
                            Threads.checkMainThread();
                            cameraSelector2.getClass();
                            hasCamera = lifecycleCameraController5.hasCamera(cameraSelector2);
                            if (hasCamera) {
                                LifecycleCameraController lifecycleCameraController6 = cameraActivity.cameraController;
                                Intrinsics.checkNotNull(lifecycleCameraController6);
                                lifecycleCameraController6.setCameraSelector(cameraSelector2);
                            }
                        }
                    }
                }
                // Recorded after the flip attempt whatever its outcome, so the event does not
                // prove that the camera changed.
                ZennonixEventProtocol flipCamera = ZAEvents$CameraActions.flipCamera;
                if (flipCamera != ZAEvents$Debug.logWithoutPII) {
                    ZennonixLogger.dispatch(new BindingFactory(16, flipCamera));
                }
                EventTracker.trackEvent(flipCamera.getValue(), flipCamera.getGroupId(), null);
                return;
            case 3:
                // Capture delegates fully to the activity and records no event here.
                cameraActivity.capturePhoto();
                return;
            case 4:
                // Cancel calls finish() before logging; the rest of the method still runs, so the
                // cancel event is still recorded.
                cameraActivity.finish();
                ZennonixEventProtocol cancelCamera = ZAEvents$CameraActions.cancelCamera;
                if (cancelCamera != ZAEvents$Debug.logWithoutPII) {
                    ZennonixLogger.dispatch(new BindingFactory(16, cancelCamera));
                }
                EventTracker.trackEvent(cancelCamera.getValue(), cancelCamera.getGroupId(), null);
                return;
            case 5:
                // Shows a one-button dialog with the screen's dialog style. A null button listener
                // means OK just dismisses the dialog.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(cameraActivity, R.style.KioskAlertDialogStyle);
                dialogBuilder.setMessage(ResourceStrings.rawText(R.string.camera_info_content, "getString(...)"));
                dialogBuilder.setPositiveButton(R.string.ok, null);
                dialogBuilder.show();
                return;
            default:
                // Fallback for any code outside 0 to 5: records check-in and opens ResultActivity
                // with isCheckIn set to true.
                ZennonixEventProtocol checkIn = ZAEvents$CameraActions.checkIn;
                if (checkIn != ZAEvents$Debug.logWithoutPII) {
                    ZennonixLogger.dispatch(new BindingFactory(16, checkIn));
                }
                EventTracker.trackEvent(checkIn.getValue(), checkIn.getGroupId(), null);
                Intent intent2 = new Intent(cameraActivity, (Class<?>) ResultActivity.class);
                intent2.putExtra("isCheckIn", true);
                cameraActivity.finish();
                cameraActivity.startActivity(intent2);
                return;
        }
    }
}
