/*
 * Hosts the bug report or feedback screen and owns the per-session state of the shared
 * SupportModel singleton. onCreate picks the fragment from the "type" extra, resets the model
 * unless "isAlreadyPresent" is set, and points model.activity at this instance so the model can
 * reach its views. Results from image picking and from the account chooser flow back through
 * onActivityResult into the model's attachments and account list. A change of orientation or a
 * restore from saved state ends the activity instead of rebuilding it.
 */
package com.zoho.zanalytics;

import android.accounts.AccountManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zoho.people.kiosk.R;
import com.zoho.zanalytics.databinding.SupportLayoutBinding;

import f.b.c.j_2;
import f.o.e_2;
import f.q.b.a;
import f.q.b.c0;
import f.q.b.k0;
import f.q.b.m;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class SupportActivity extends j_2 {
    public SupportLayoutBinding layoutBinding;
    public ReportBug reportBug;
    public Feedback feedback;
    public OtherDetails otherDetails;
    public int orientation;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SupportModel model = SupportModel.SingletonHelper.INSTANCE;
        // The custom theme is applied before super.onCreate so it is in effect when the views are
        // inflated; a value of -1 keeps the default theme.
        if(model.customThemeId != -1) {
            setTheme(model.customThemeId);
        }
        super.onCreate(savedInstanceState);
        layoutBinding = e_2.d(this, R.layout.support_layout);
        // Fragments are added only on a fresh start. Type 0 shows ReportBug, type 1 or a missing
        // extra shows Feedback, and any other value adds no fragment.
        if (savedInstanceState == null) {
            int mode = getIntent().getIntExtra("type", 1);
            switch (mode){
                case 0 :
                    reportBug = new ReportBug();
                    c0 fragmentManager = p();
                    k0 fragmentTransaction = new a(fragmentManager);
                    fragmentTransaction.e(R.id.sentiment_frame, reportBug);
                    fragmentTransaction.c();
                    break;
                case 1 :
                    feedback = new Feedback();
                    fragmentManager = p();
                    fragmentTransaction = new a(fragmentManager);
                    fragmentTransaction.e(R.id.sentiment_frame, feedback);
                    fragmentTransaction.c();
                    break;
            }
        }

        // Without the extra, every session field on the shared model is reset, so state from an
        // earlier support screen does not carry over.
        if(!getIntent().getBooleanExtra("isAlreadyPresent", false)) {
            model.anonymousPromptCount = 0;
            model.emailPromptCount = 0;
            model.submitting = false;
            model.systemLogsMode = false;
            model.lastAttachmentName = "";
            model.attachments = new ArrayList<>();

            model.accountNames = new ArrayList<>();
            model.selectedAccountIndex = 0;
            model.accountAdapter = null;

            ArrayList<String> systemLogs;
            // The shared log list is read under the SupportUtils class lock, and the model then
            // holds that same list object.
            synchronized (SupportUtils.class) {
                systemLogs = SupportUtils.systemLogs;
            }
            model.pendingLines = systemLogs;
            model.draftSubject = SupportUtils.draftSubject;
            model.description = "";
            model.feedbackMode = true;
            model.emailSelected = true;
            model.includeLogFile = true;
            model.includeDynInfo = true;
            model.attachmentBusy = false;
            model.colorAlpha = 0.6f;
            model.deletingAttachment = false;
            model.executor = Executors.newSingleThreadExecutor();
            model.pendingTask = null;

            model.progressDialog = null;
            model.dialogBuilder = null;
            model.otherDetailLines = new ArrayList<>();
        }
        model.activity = SupportActivity.this;
        model.initToolbarAndTheme();
        // Saved so that onConfigurationChanged can detect a rotation.
        orientation = getResources().getConfiguration().orientation;
    }

    @Override
    public boolean y() {
        onBackPressed();
        return super.y();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A change of orientation finishes the activity instead of laying it out again; any other
        // configuration change only reaches the superclass.
        if(orientation != newConfig.orientation){
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        m fragment = p().H(R.id.sentiment_frame);
        // From OtherDetails, or from ReportBug while feedbackMode is set, Back returns to the
        // feedback screen; otherwise k_3.a() is called. feedbackMode is then set to true in both
        // cases.
        if (fragment instanceof OtherDetails || (fragment instanceof ReportBug && SupportModel.SingletonHelper.INSTANCE.feedbackMode)){
            SupportModel.SingletonHelper.INSTANCE.showFeedbackScreen();
        }
        else{
            k_3.a();
        }
        SupportModel.SingletonHelper.INSTANCE.feedbackMode = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 101 opens a picker that allows several images, and its result comes back below
        // with request code 1.
        if (requestCode == 101) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            Intent chooser = Intent.createChooser(intent, "Select Picture");
            startActivityForResult(chooser, 1);
        }

        SupportModel model = SupportModel.SingletonHelper.INSTANCE;
        if (requestCode == 1 && data != null){
            // Attachments are capped at five. With three attached and four picked, the loop adds
            // two and stops; with five already attached, only the toast is shown.
            if (model.attachments.size() < 5) {
                if(data.getClipData() == null){
                    model.addAttachment(data.getData());
                }else {
                    for (int i = 0; i < data.getClipData().getItemCount() && model.attachments.size() < 5; i++) {
                        model.addAttachment(data.getClipData().getItemAt(i).getUri());
                    }
                }
            }else {
                Toast.makeText(model.activity, model.activity.getResources().getString(R.string.zanalytics_attachment_limit_exceeded), Toast.LENGTH_SHORT).show();
            }

            model.showKeyboard(model.activity.layoutBinding.j);
        }

        model = SupportModel.SingletonHelper.INSTANCE;
        if (requestCode == 23 ){
            if(resultCode == RESULT_OK) {
                Utils.printLog(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
                String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                // A known account is selected. A new one is inserted before the list's last entry
                // so that entry stays last, and it is then selected and remembered in
                // selectedAccountIndex.
                if (model.accountNames.contains(email)) {
                    model.feedbackBinding.accountSpinner.setSelection(model.accountNames.indexOf(email));
                } else {
                    model.accountNames.add(model.accountNames.size() - 1, email);
                    model.accountAdapter.notifyDataSetChanged();
                    int index = model.accountAdapter.getPosition(email);
                    model.feedbackBinding.accountSpinner.setSelection(index);
                    model.selectedAccountIndex = model.accountNames.indexOf(email);
                }
                model.emailSelected = true;
            }
            else if(resultCode == RESULT_CANCELED){
                // Cancelling puts the spinner back on the account that was remembered before.
                model.feedbackBinding.accountSpinner.setSelection(model.selectedAccountIndex);
            }
        }
    }

    @Override
    public void finish() {
        SupportModel model = SupportModel.SingletonHelper.INSTANCE;
        // The progress dialog is dismissed and cleared, together with its builder, before the
        // activity finishes.
        if(model.progressDialog != null && model.progressDialog.isShowing()) {
            model.progressDialog.dismiss();
            model.progressDialog = null;
            model.dialogBuilder = null;
        }
        super.finish();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Any recreation from saved state ends the activity at once.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 101)
            for (int i = 0; i < permissions.length; i++) {
                // A denied permission for request 101 (grant result -1) finishes the activity only
                // if this instance created a ReportBug fragment.
                if (grantResults[i] == -1 && reportBug != null) {
                    finish();
                }
            }
    }
}
