/*
 * Shows a saved image file in one of two views of a result screen's ResultImageHolder when run,
 * choosing the view by an integer code fixed at construction. Code 0 fills capturedImage and any
 * other code fills faceFeedView. Both branches pass the file's path and the activity to
 * KioskHelpers.showImage.
 */
package app.kiosk.ui;

import androidx.appcompat.widget.AppCompatImageView;

import zennonix.ui.binding.ResultImageHolder;
import com.zoho.people.kiosk.activities.ResultActivity;

import java.io.File;
import com.zoho.people.kiosk.KioskHelpers;

public final class CapturedImageRunnable implements Runnable {
    public final ResultActivity contextActivity;
    public final File image;
    public final ResultImageHolder imageHolder;
    public final int type;

    /**
     * The constructor takes its arguments in a different order from the field declarations:
     * holder, activity, file, then the code.
     */
    public CapturedImageRunnable(ResultImageHolder resultImageHolder, ResultActivity resultActivity, File file, int type) {
        this.type = type;
        this.imageHolder = resultImageHolder;
        this.contextActivity = resultActivity;
        this.image = file;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ResultActivity resultActivity = this.contextActivity;
                ResultImageHolder resultImageHolder = this.imageHolder;
                AppCompatImageView appCompatImageView = resultImageHolder.capturedImage;
                // getPath is called on the file directly, so image must be set before run is
                // posted.
                String path = this.image.getPath();
                // The two branches differ only in the target view and the last two arguments
                // passed to KioskHelpers.showImage: true and -1 here, false and 0 below.
                KioskHelpers.showImage(appCompatImageView, resultActivity, path, true, -1);
                return;
            default:
                ResultActivity resultActivity2 = this.contextActivity;
                ResultImageHolder resultImageHolder2 = this.imageHolder;
                AppCompatImageView appCompatImageView2 = resultImageHolder2.faceFeedView;
                String path2 = this.image.getPath();
                KioskHelpers.showImage(appCompatImageView2, resultActivity2, path2, false, 0);
                return;
        }
    }
}
