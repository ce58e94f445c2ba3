/*
 * Callback for the case where only face detection is available: completion or failure both just
 * dismiss the model's progressDialog, ending the masking loader.
 */
package com.zoho.zanalytics;

import android.graphics.Rect;

import java.util.ArrayList;

public class SupportModel$3 implements SupportModel.ComputerVisionDetection {
    public final SupportModel model;

    public SupportModel$3(SupportModel model) {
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
