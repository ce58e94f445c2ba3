/*
 * Links the two detectors when both are available. Text recognition reports here first. A failure
 * dismisses the loader at once. Success starts face detection on the same image, with
 * SupportModel$1$1 as the callback that dismisses the loader afterwards.
 */
package com.zoho.zanalytics;

import android.graphics.Rect;

import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;

public class SupportModel$1 implements SupportModel.ComputerVisionDetection {
    public final SupportModel model;
    public final InputImage input;

    public SupportModel$1(SupportModel model, InputImage input) {
        this.model = model;
        this.input = input;
    }

    @Override
    public void onDetectionFailed() {
        model.progressDialog.dismiss();
    }

    @Override
    public void onDetectionComplete(ArrayList<Rect> rects) {
        if (input != null) {
            model.detectFaces(input, new SupportModel$1$1(model));
        }
    }
}
