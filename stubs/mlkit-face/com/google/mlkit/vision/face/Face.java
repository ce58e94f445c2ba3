// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which no registry here
// serves: the same package and the members the project calls; its detector finds no faces.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

/** One detected face: where it is in the image. */
public class Face {
    private final Rect boundingBox = new Rect();

    Face() {
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
