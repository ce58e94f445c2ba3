/*
 * Turns a finished face detection result into rectangle outlines on the image annotation screen,
 * then wakes the suspended caller. Each detected face's bounding box becomes a counter-clockwise
 * rectangle Path. The whole batch is appended to either the activity's history or its redoHistory,
 * depending on AppticsModule.getMode().
 */
package app.feedback2;

import android.graphics.Path;
import android.graphics.Rect;

import app.config.AppticsModule;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.face.Face;
import com.zoho.apptics.feedback.ui.IZAImageAnnotationActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FaceDetectionCallback implements OnCompleteListener<java.util.List<Face>> {
    public final IZAImageAnnotationActivity activity;
    public final CancellableContinuation continuation;

    public FaceDetectionCallback(CancellableContinuation continuation, IZAImageAnnotationActivity activity) {
        this.continuation = continuation;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        Intrinsics.checkNotNullParameter(task, "it");
        // A failed task or a null result adds no paths. An empty face list produces an empty
        // batch, so both lists stay unchanged.
        if (task.isSuccessful()) {
            List list = (List) task.getResult();
            if (list != null) {
                final ArrayList paths = new ArrayList();
                Iterator it = list.iterator();

                Face face;
                while (it.hasNext()) {
                    final Path path = new Path();
                    face = (Face) it.next();

                    Rect boundingBox = face.getBoundingBox();
                    int left = boundingBox.left;
                    int top = boundingBox.top;
                    int right = boundingBox.right;
                    int bottom = boundingBox.bottom;
                    // The box's integer edges are used as they are, so a face at left 10, top 20,
                    // right 60, bottom 90 gives a 50 by 70 rectangle.
                    path.addRect(left, top, right, bottom, android.graphics.Path.Direction.CCW);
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

        // This runs after both the success and failure branches, so the awaiting caller is resumed
        // even when detection failed.
        this.continuation.resumeWith(Unit.INSTANCE);
    }
}
