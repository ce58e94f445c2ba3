/*
 * Shows an attachment's loaded bitmap in its row's iconView, scaled to fit within 40 by 40 pixels
 * with its aspect ratio kept; a null bitmap leaves the icon unchanged.
 */
package com.zoho.zanalytics;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class SupportModel$14 implements SupportModel.BitmapListener {
    public final SupportModel model;
    public final SingleAttachmentBinding binding;

    public SupportModel$14(SupportModel supportModel, SingleAttachmentBinding singleAttachmentBinding) {
        model = supportModel;
        binding = singleAttachmentBinding;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView = binding.iconView;
            // The smaller ratio fits both sides. A 200x100 bitmap gives min(0.2, 0.4) = 0.2, so
            // 40x20. A 20x10 bitmap gives 2.0, so it is scaled up to 40x20.
            float min = Math.min(40.0f / ((float) bitmap.getWidth()), 40.0f / ((float) bitmap.getHeight()));
            int scaledWidth = Math.round(((float) bitmap.getWidth()) * min);
            int scaledHeight = Math.round(min * ((float) bitmap.getHeight()));
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            imageView.setImageBitmap(scaledBitmap);
        }
    }
}
