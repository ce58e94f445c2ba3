package app.zennonix.sync;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import com.zoho.people.kiosk.activities.CameraActivity;

import java.io.File;

import kotlin.jvm.internal.Ref;

/**
 * Values held together; kind tells what they are. Kind 10: a photo capture (the camera screen, the
 * reference to the output file, the screen's binding) whose result is shown on the camera screen.
 * Kind 11: a region row (card, icon, name; the icon is also the payload, its tag naming the
 * region). A Custom Tabs session: the bound service (first) and the session's callback (second).
 */
public class PromptInfo implements ImageCapture.OnImageSavedCallback {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;
    public final Object card;
    public final Object icon;
    public final Object nameText;
    public final Object payload;

    public PromptInfo(Object first, Object second) {
        this(first, second, null, 0);
    }

    public PromptInfo(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
        this.card = first;
        this.icon = second;
        this.nameText = third;
        this.payload = second;
    }

    /** Kind 10: the photo was written; the camera screen shows it (on the main thread). */
    @Override
    public void onImageSaved(ImageCapture.OutputFileResults results) {
        CameraActivity activity = (CameraActivity) first;
        File file = (File) ((Ref.ObjectRef) second).element;
        activity.runOnUiThread(() -> activity.showCapturedPhoto(file));
    }

    /** Kind 10: the photo could not be taken. */
    @Override
    public void onError(ImageCaptureException error) {
        CameraActivity activity = (CameraActivity) first;
        activity.runOnUiThread(() -> activity.onCaptureFailed(error));
    }
}
