/*
 * Turns a finished text recognition result into rectangle outlines on the image annotation screen,
 * then resumes the waiting caller. Each recognized text block that has a bounding box becomes a
 * counter-clockwise rectangle Path. The batch is appended to the activity's history or
 * redoHistory, depending on AppticsModule.getMode(). A failure or a null result adds nothing but
 * still resumes the caller.
 */
package app.feedback2;

import android.graphics.Path;
import android.graphics.Rect;

import app.config.AppticsModule;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.text.Text;
import com.zoho.apptics.feedback.ui.IZAImageAnnotationActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TextRecognitionCallback implements OnCompleteListener<Text> {
    public final IZAImageAnnotationActivity activity;
    public final CancellableContinuation continuation;

    public TextRecognitionCallback(CancellableContinuation continuation, IZAImageAnnotationActivity activity) {
        this.continuation = continuation;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        Intrinsics.checkNotNullParameter(task, "it");
        if (task.isSuccessful()) {
            Text text = (Text) task.getResult();
            if (text != null) {
                final ArrayList paths = new ArrayList();
                Iterator it = ((List) text.getTextBlocks()).iterator();

                while (it.hasNext()) {
                    final Path path = new Path();
                    Text.TextBlock textBlock = (Text.TextBlock) it.next();

                    Rect leftBox = textBlock.getBoundingBox();
                    // Blocks without a bounding box are skipped. For the rest, the box is fetched
                    // again for each edge, and the non-null checks below rely on it staying
                    // non-null.
                    if (leftBox == null) {
                        continue;
                    }
                    // The integer pixel edges are widened to float for Path.addRect, so a box with
                    // left 10 and right 50 becomes 10.0 to 50.0.
                    float left = (float) leftBox.left;
                    Rect topBox = textBlock.getBoundingBox();
                    Intrinsics.checkNotNull(topBox);
                    float top = (float) topBox.top;
                    Rect rightBox = textBlock.getBoundingBox();
                    Intrinsics.checkNotNull(rightBox);
                    float right = (float) rightBox.right;
                    Rect bottomBox = textBlock.getBoundingBox();
                    Intrinsics.checkNotNull(bottomBox);
                    path.addRect(left, top, right, (float) bottomBox.bottom, android.graphics.Path.Direction.CCW);
                    paths.add(path);
                }

                // Mode 1 stores the paths in history; any other mode stores them in redoHistory.
                if (AppticsModule.getMode() == 1) {
                    this.activity.history.addAll(paths);
                } else {
                    this.activity.redoHistory.addAll(paths);
                }
            }
        }

        // This is reached after both branches, so the caller is resumed even when recognition
        // failed.
        this.continuation.resumeWith(Unit.INSTANCE);
    }
}
