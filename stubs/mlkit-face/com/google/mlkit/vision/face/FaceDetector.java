// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which no registry here
// serves: the same package and the members the project calls; its detector finds no faces.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.Collections;
import java.util.List;

/** Detects faces in an image; this stand-in completes at once with an empty list. */
public class FaceDetector {
    FaceDetector() {
    }

    public Task<List<Face>> process(InputImage image) {
        return Tasks.forResult(Collections.<Face>emptyList());
    }

    /** Releases the detector; this stand-in holds nothing to release. */
    public void close() {
    }
}
