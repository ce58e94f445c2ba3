// Stand-in for ML Kit face detection (com.google.mlkit:face-detection), which no registry here
// serves: the same package and the members the project calls; its detector finds no faces.
package com.google.mlkit.vision.face;

/** Gives the face detector. */
public final class FaceDetection {
    private FaceDetection() {
    }

    public static FaceDetector getClient() {
        return new FaceDetector();
    }
}
