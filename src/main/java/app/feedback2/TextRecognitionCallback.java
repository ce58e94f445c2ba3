package app.feedback2;

import android.graphics.Path;
import android.graphics.Rect;

import app.config.AppticsModule;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.text.Text;
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity;
import l6.c_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Works like face detection, but makes one rectangle path per recognised text block.
 */
public final class TextRecognitionCallback implements c_2 {
    public final IZAImageAnnotationActivity activity;
    public final wa.g continuation;

    public TextRecognitionCallback(wa.g continuation, IZAImageAnnotationActivity activity) {
        this.continuation = continuation;
        this.activity = activity;
    }

    @Override
    public final void b(Task task) {
        na.g.e(task, "it");
        if (task.e()) {
            Text text = (Text) task.c();
            if (text != null) {
                final ArrayList paths = new ArrayList();
                Iterator it = ((List) text.getTextBlocks()).iterator();

                while (it.hasNext()) {
                    final Path path = new Path();
                    Text.TextBlock textBlock = (Text.TextBlock) it.next();

                    Rect leftBox = textBlock.getBoundingBox();
                    // A text block's bounding box may be null in ML Kit. It is read once per edge,
                    // and each read is checked before use.
                    na.g.b(leftBox);
                    float left = (float) leftBox.left;
                    Rect topBox = textBlock.getBoundingBox();
                    na.g.b(topBox);
                    float top = (float) topBox.top;
                    Rect rightBox = textBlock.getBoundingBox();
                    na.g.b(rightBox);
                    float right = (float) rightBox.right;
                    Rect bottomBox = textBlock.getBoundingBox();
                    na.g.b(bottomBox);
                    path.addRect(left, top, right, (float) bottomBox.bottom, android.graphics.Path.Direction.CCW);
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

        // Resumes in every case, including failure or an image with no text.
        this.continuation.h(z9.i_2.a);
    }
}
