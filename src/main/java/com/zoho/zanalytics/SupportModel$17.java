/*
 * Background task that prepares one attachment image for the report-bug editor. It loads the
 * bitmap from the attachment's url, JPEG-encodes it at quality 70 and reads its bounds. It then
 * decodes it again with a power-of-two sample size, re-encodes and decodes it, and stores the
 * result through PrefWrapper under "bitmap"/"sff", the key bindReportBug reads. On success the UI
 * thread records the title in lastAttachmentName, clears pendingTask and the dialog, and hands a
 * new ReportBug for sentiment_frame to a transaction. Any load or store failure only dismisses the
 * dialog.
 */
package com.zoho.zanalytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zoho.people.kiosk.R;

import f.q.b.c0;

import java.io.ByteArrayOutputStream;

public class SupportModel$17 implements Runnable {
    /**
     * Index into model.attachments. It is read again on the UI thread, so the list must keep this
     * entry at this index until then.
     */
    public final int index;
    public final SupportModel model;

    public SupportModel$17(SupportModel supportModel, int i) {
        model = supportModel;
        index = i;
    }

    @Override
    public void run() {
        SupportModel model = this.model;
        Bitmap bitmap = SupportUtils.getBitmap(model.activity, Uri.parse(model.attachments.get(this.index).url));
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds makes this decode fill only outWidth and outHeight, without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size(), options);
            int outHeight = options.outHeight, outWidth = options.outWidth;
            int sampleSize = 1;
            // Example: 4000x3000 gives halves 2000x1500. Both 1500 >= 1200 and 2000 >= 1600 hold,
            // so sampleSize becomes 2. Then 1500/2 = 750 fails, so decoding uses 2 and gives about
            // 2000x1500. Both halves must stay at or above the limits for the size to double
            // again.
            if (outHeight > 1200 || outWidth > 1600) {
                int halfHeight = outHeight / 2;
                int halfWidth = outWidth / 2;
                while (halfHeight / sampleSize >= 1200 && halfWidth / sampleSize >= 1600) {
                    sampleSize *= 2;
                }
            }
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            sampleOptions.inSampleSize = sampleSize;
            Bitmap sampledBitmap = BitmapFactory.decodeByteArray(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size(), sampleOptions);
            ByteArrayOutputStream compressedStream = new ByteArrayOutputStream();
            sampledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, compressedStream);
            byte[] byteArray = compressedStream.toByteArray();
            Bitmap compressedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            PrefWrapper.init(this.model.activity);
            // putBitmap's result picks the path: true opens the editor, false only dismisses the
            // dialog.
            if (PrefWrapper.putBitmap(compressedBitmap, this.model.activity, "bitmap", "sff")) {
                this.model.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        SupportModel model = SupportModel$17.this.model;
                        // SupportModel$6 later matches attachments by this title to replace the
                        // edited image.
                        model.lastAttachmentName = model.attachments.get(index).title;
                        SupportModel$17.this.model.pendingTask = null;
                        if (SupportModel$17.this.model.progressDialog != null) {
                            SupportModel$17.this.model.progressDialog.dismiss();
                        }
                        SupportModel$17.this.model.progressDialog = null;
                        SupportModel$17.this.model.dialogBuilder = null;
                        // Type 1 shows only the done icon.
                        SupportModel$17.this.model.setToolbarVisibility(1);
                        SupportModel$17.this.model.activity.layoutBinding.title.setText(R.string.zanalytics_feedback_navbar_title_reportbug);
                        SupportModel$17.this.model.hideKeyboard(SupportModel$17.this.model.activity.layoutBinding.j);
                        SupportModel supportModel = SupportModel$17.this.model;
                        // The typed feedback is saved into description before the frame's content
                        // is swapped.
                        supportModel.description = supportModel.feedbackBinding.feedbackText.getText().toString();
                        SupportModel$17.this.model.activity.reportBug = new ReportBug();
                        c0 fragmentManager = SupportModel$17.this.model.activity.p();
                        f.q.b.a transaction = new f.q.b.a(fragmentManager);
                        transaction.e(R.id.sentiment_frame, SupportModel$17.this.model.activity.reportBug);
                        transaction.c();
                    }
                });
            } else if (this.model.progressDialog != null) {
                this.model.progressDialog.dismiss();
            }
        } else if (this.model.progressDialog != null) {
            this.model.progressDialog.dismiss();
        }
    }
}
