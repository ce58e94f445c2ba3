package app.feedback2;

import android.graphics.Path;
import android.graphics.Rect;

import app.config.AppticsModule;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.face.Face;
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity;
import l6.c_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Turns each detected face's bounding box into a rectangle path and adds the paths to one of the
 * activity's lists.
 */
public final class FaceDetectionCallback implements c_2 {
    public final IZAImageAnnotationActivity activity;
    public final wa.g continuation;

    public FaceDetectionCallback(wa.g continuation, IZAImageAnnotationActivity activity) {
        this.continuation = continuation;
        this.activity = activity;
    }

    @Override
    public final void b(Task task) {
        na.g.e(task, "it");
        // On failure or a null result nothing is added, but the continuation below is still
        // resumed.
        if (task.e()) {
            List list = (List) task.c();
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
                    path.addRect(left, top, right, bottom, android.graphics.Path.Direction.CCW);
                    paths.add(path);
                }

                // Mode 1 stores the paths in q0; any other mode stores them in p0.
                if (AppticsModule.getMode() == 1) {
                    this.activity.q0.addAll(paths);
                } else {
                    this.activity.p0.addAll(paths);
                }
            }
        }

        // Always resumes, so the waiting caller continues whether detection succeeded or not.
        this.continuation.h(z9.i_2.a);
    }
}
