/*
 * Saves the edited screenshot after the report-bug loader delay and returns to the feedback
 * screen. It crops the touchView's drawing cache to the image area and stores the crop through
 * PrefWrapper under "bitmap"/"sff". That stored bitmap is then written to a file for each
 * attachment whose title matches lastAttachmentName. An empty lastAttachmentName instead adds a
 * new "Scribble" attachment. Each match and the new item call showFeedbackScreen, and
 * progressDialog is dismissed last.
 */
package com.zoho.zanalytics;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class SupportModel$6 implements Runnable {
    public final SupportModel model;

    public SupportModel$6(SupportModel supportModel) {
        this.model = supportModel;
    }

    @Override
    public void run() {
        final Bitmap[] bgbmp = new Bitmap[1];
        // The drawing cache must be enabled before getDrawingCache returns a snapshot; it is
        // disabled again after saving.
        this.model.reportBugBinding.touchView.setDrawingCacheEnabled(true);
        bgbmp[0] = this.model.reportBugBinding.touchView.getDrawingCache();
        // The crop starts at half of offsetX and offsetY and spans bitmapWidth by bitmapHeight;
        // offsets 100 and 60 start it at (50, 30).
        Bitmap bitmap = bgbmp[0] == null ? null : Bitmap.createBitmap(bgbmp[0], (int) this.model.reportBugBinding.touchView.offsetX / 2, (int) this.model.reportBugBinding.touchView.offsetY / 2, this.model.reportBugBinding.touchView.bitmapWidth, this.model.reportBugBinding.touchView.bitmapHeight);
        if (this.model.reportBugBinding.touchView != null) {
            if (bitmap != null) {
                PrefWrapper.init(this.model.activity);
                PrefWrapper.putBitmap(bitmap, this.model.activity, "bitmap", "sff");
            }
        }
        if (this.model.reportBugBinding.touchView != null) {
            this.model.reportBugBinding.touchView.setDrawingCacheEnabled(false);
        }
        for (Attachment singleItem : this.model.attachments) {
            if (singleItem.title.equals(this.model.lastAttachmentName)) {
                SupportModel supportModel = this.model;
                SupportActivity supportActivity = supportModel.activity;
                // The loop does not stop at the first match, so every attachment with this title
                // gets the new file, url and thumbnail.
                singleItem.fileName = SupportUtils.saveBitmapToFile(supportActivity, singleItem.title, PrefWrapper.getBitmap(this.model.activity, "bitmap", "sff"));
                singleItem.url = Uri.fromFile(new File(singleItem.fileName)).toString();
                singleItem.thumbnail = PrefWrapper.getBitmap(this.model.activity, "bitmap", "sff");
                this.model.showFeedbackScreen();
            }
        }
        // A non-empty name that matched no attachment adds nothing.
        if (this.model.lastAttachmentName.equals("")) {
            Attachment singleItem = new Attachment();
            singleItem.title = "Scribble";
            singleItem.l(15);
            SupportModel supportModel = this.model;
            SupportActivity supportActivity = supportModel.activity;
            singleItem.fileName = SupportUtils.saveBitmapToFile(supportActivity, singleItem.title, PrefWrapper.getBitmap(this.model.activity, "bitmap", "sff"));
            singleItem.url = Uri.fromFile(new File(singleItem.fileName)).toString();
            singleItem.description = SupportUtils.getFileDescription(this.model.activity, Uri.parse(singleItem.url));
            singleItem.l(10);
            singleItem.thumbnail = PrefWrapper.getBitmap(this.model.activity, "bitmap", "sff");
            this.model.attachments.add(singleItem);
            this.model.showFeedbackScreen();
        }
        if (this.model.progressDialog != null) {
            this.model.progressDialog.dismiss();
        }
    }
}
