/*
 * Click handler on an attachment row that leads to the report-bug screen. It hides the keyboard
 * and shows a cancelable loader from a custom or built-in layout. It then submits SupportModel$17
 * to the model's executor, so the image is prepared off the UI thread. attachmentBusy stops a
 * second submission until bindReportBug clears the flag.
 */
package com.zoho.zanalytics;

import android.view.LayoutInflater;
import android.view.View;

import com.zoho.people.kiosk.R;

import f.b.c.g_2;

public class SupportModel$15 implements View.OnClickListener {
    public final SupportModel model;
    public final AttachmentAdapter.AttachmentHolder holder2;

    public SupportModel$15(SupportModel supportModel, AttachmentAdapter.AttachmentHolder holder) {
        model = supportModel;
        holder2 = holder;
    }

    @Override
    public void onClick(View view) {
        try {
            this.model.hideKeyboard(view);
            SupportModel builderModel = this.model;
            builderModel.dialogBuilder = new g_2.a(builderModel.activity);
            LayoutInflater from = LayoutInflater.from(this.model.activity);
            View loaderView = null;
            // -1 means no custom loader layout was set, so the built-in loader_view_report_bug
            // layout is inflated.
            if (this.model.reportBugLoaderLayout != -1) {
                loaderView = from.inflate(this.model.reportBugLoaderLayout, null);
            } else {
                loaderView = from.inflate(R.layout.loader_view_report_bug, null);
            }
            this.model.dialogBuilder.g(loaderView);
            SupportModel dialogModel = this.model;
            dialogModel.progressDialog = dialogModel.dialogBuilder.a();
            if (this.model.progressDialog != null) {
                this.model.progressDialog.setCancelable(true);
            }
            if (this.model.progressDialog != null) {
                this.model.progressDialog.show();
            }
            // When attachmentBusy is already true, the loader still shows but no task is queued.
            if (!this.model.attachmentBusy.booleanValue()) {
                SupportModel busyModel = this.model;
                busyModel.attachmentBusy = Boolean.TRUE;
                // A previous Future is cancelled with interruption before the field is
                // overwritten, so only the newest preparation keeps running.
                if (busyModel.pendingTask != null) {
                    busyModel.pendingTask.cancel(true);
                }
                SupportModel taskModel = this.model;
                taskModel.pendingTask = taskModel.executor.submit(new SupportModel$17(taskModel, this.holder2.e()));
            }
        } catch (ArrayIndexOutOfBoundsException ignored) {
        }
    }
}
