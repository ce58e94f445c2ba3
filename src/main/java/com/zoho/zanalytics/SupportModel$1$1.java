/*
 * Ends the masking loader after face detection in the two-detector chain: whether detection
 * completes or fails, it only dismisses the model's progressDialog.
 */
package com.zoho.zanalytics;

import android.graphics.Rect;

import java.util.ArrayList;

@SuppressWarnings("NullableProblems")
public class SupportModel$1$1 implements SupportModel.ComputerVisionDetection {
    public final SupportModel model;

    public SupportModel$1$1(SupportModel model) {
        this.model = model;
    }

    @Override
    public void onDetectionComplete(ArrayList<Rect> rects) {
        model.progressDialog.dismiss();
    }

    @Override
    public void onDetectionFailed() {
        model.progressDialog.dismiss();
    }
}
