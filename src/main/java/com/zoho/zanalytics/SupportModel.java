/*
 * Shared state and behaviour behind the support screens. The instance in SingletonHelper is set as
 * the model of the layouts bound here, and it holds the attachments, account choice, theme colors,
 * current dialog and background task. Screens change by handing a new fragment for sentiment_frame
 * to a transaction and choosing toolbar icons with setToolbarVisibility. The report-bug editor
 * tints its tools, masks text and faces through ML Kit detectors, and saves edits through
 * PrefWrapper. submitFeedback validates input, builds a Ticket in a Handler-delayed runnable and
 * passes it to SendTicketThread.
 */
package com.zoho.zanalytics;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.zoho.people.kiosk.R;
import com.zoho.zanalytics.databinding.EmailPromptDialogForSendBinding;
import com.zoho.zanalytics.databinding.EmailPromptDialogForSwitchBinding;
import com.zoho.zanalytics.databinding.FeedbackLayoutBinding;
import com.zoho.zanalytics.databinding.OtherDetailsLayoutBinding;
import com.zoho.zanalytics.databinding.ReportBugLayoutBinding;

import f.b.c.g_2;
import f.o.e_2;
import f.q.b.c0;
import f.q.b.k0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

@SuppressWarnings({"WeakerAccess", "MismatchedQueryAndUpdateOfCollection", "ResultOfMethodCallIgnored", "unused", "NullableProblems"})
public class SupportModel extends f.o.a implements AdapterView.OnItemSelectedListener {
    public SupportFragment fragment;
    public SupportActivity activity;
    public ReportBugLayoutBinding reportBugBinding;
    public FeedbackLayoutBinding feedbackBinding;
    public OtherDetailsLayoutBinding otherDetailsBinding;
    public ExecutorService executor;

    // Future of the attachment-preparation task. A new submission cancels the previous one, and
    // the task sets this to null on success.
    public Future<?> pendingTask;
    // One field serves every dialog, loaders and email prompts alike. Opening one replaces the
    // reference to the last, and callbacks dismiss whatever the field holds at that moment.
    public g_2 progressDialog;
    public g_2.a dialogBuilder;

    public ArrayList<String> otherDetailLines;
    public ArrayList<String> accountNames;

    public ArrayAdapter<String> accountAdapter;

    public AttachmentAdapter attachmentAdapter;

    public OtherDetailsAdapter otherDetailsAdapter;

    public ArrayList<String> pendingLines;
    public ArrayList<Attachment> attachments;
    // Title of the attachment opened in the editor. SupportModel$6 matches attachments against it,
    // and an empty value makes SupportModel$6 add a new attachment instead.
    public String lastAttachmentName;
    public String draftSubject;
    public String description;
    public String screenName;
    public int sourceType;
    public int supportType;
    // Spinner index of the last accepted account choice; cancelAccountSwitch moves the spinner
    // back to it.
    public int selectedAccountIndex;
    // 0 means the anonymous prompt is still due. -1 makes the next anonymous selection skip both
    // the prompt and the index update, raising the count to 0.
    public int anonymousPromptCount;
    // showEmailPrompt increments this; submitFeedback shows the prompt only while it is 0.
    public int emailPromptCount;

    // True when a real account is chosen; the ticket's anonymous field is its negation.
    public Boolean emailSelected;
    // -1 means no custom theme; any other value makes the binders read colorPrimary, toolsColor or
    // colorAccent from the activity theme.
    public int customThemeId = -1;

    public Boolean feedbackMode;
    public Boolean includeLogFile;
    public Boolean includeDynInfo;
    public boolean maskEnabled;
    // Set by SupportModel$15 while an attachment is prepared and cleared by bindReportBug.
    public Boolean attachmentBusy;
    // Stops repeat sends; within submitFeedback it is reset only when the ticket fails the final
    // validation.
    public boolean submitting;

    // True only while SupportModel$16 removes an entry.
    public Boolean deletingAttachment;
    public Boolean anonymousPromptEnabled = false;
    public Boolean sendPromptEnabled = false;
    public Boolean customColorsEnabled = false;
    public boolean systemLogsMode;
    // Set by the constructor's class lookup; it decides whether the mask tool shows and which
    // detector chain toggleMask runs.
    public Boolean textRecognitionAvailable = false;
    public Boolean faceDetectionAvailable = false;

    // -1 selects the built-in loader layouts; any other value is a layout resource id inflated
    // instead.
    public int feedbackLoaderLayout = -1;
    public int reportBugLoaderLayout = -1;
    // With customColorsEnabled off, initToolbarAndTheme sets these from fixed color resources.
    // With it on, the stored values are taken as color resource ids and replaced by resolved
    // colors.
    public int darkColor, lightColor, backgroundColor, textColor, borderColor;
    public float colorAlpha;

    // Resource ids, or an alpha for alphaOverride, that bindReportBug applies over the
    // theme-derived values; -1 leaves the derived value in place.
    public int darkColorOverride = -1;
    public int lightColorOverride = -1;
    public float alphaOverride = -1.0F;

    // Looks up the ML Kit classes by name so the model still works without those libraries. Each
    // flag turns true only if both of its classes load; a missing class is only printed.
    public SupportModel() {
        /*Check for ML Kit availability*/
        try {
            Class.forName("com.google.mlkit.vision.text.TextRecognition");
            Class.forName("com.google.mlkit.vision.text.TextRecognizer");
            textRecognitionAvailable = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            Class.forName("com.google.mlkit.vision.face.FaceDetection");
            Class.forName("com.google.mlkit.vision.face.FaceDetector");
            faceDetectionAvailable = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Sets the send and attach icons and the feedback title, marks feedbackMode and requests the
    // keyboard for the layout binding's j view. It then hands a new Feedback for sentiment_frame
    // to a transaction.
    public void showFeedbackScreen() {

        setToolbarVisibility(0);
        activity.layoutBinding.title.setText(R.string.zanalytics_feedback_navbar_title_feedback);
        feedbackMode = true;
        showKeyboard(activity.layoutBinding.j);
        activity.feedback = new Feedback();
        final c0 fragMan = activity.p();
        final k0 fragTransaction = new f.q.b.a(fragMan);
        fragTransaction.e(R.id.sentiment_frame, activity.feedback);
        fragTransaction.c();
    }

    // Binds the report-bug layout. It loads the stored bitmap into touchView and shows the mask
    // tool only when a detector exists. Tool colors are resolved in order: resource defaults, then
    // the custom theme, then explicit overrides, so later steps win. The tools start with scribble
    // dark and arrow and blur faded, and attachmentBusy is cleared for the next attachment.
    public void bindReportBug(ReportBugLayoutBinding layoutBinding, ReportBug reportBug) {
        this.fragment = reportBug;
        this.reportBugBinding = layoutBinding;
        reportBugBinding.setModel(SingletonHelper.instance);

        try {
            maskEnabled = false;
            // Both bitmaps come from the key that SupportModel$17 and SupportModel$6 write.
            reportBugBinding.touchView.setBitmaps(PrefWrapper.getBitmap(activity, "bitmap", "sff"), PrefWrapper.getBitmap(activity, "bitmap", "sff"));
            if (faceDetectionAvailable || textRecognitionAvailable) {
                reportBugBinding.maskTool.setVisibility(View.VISIBLE);
            } else {
                reportBugBinding.maskTool.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }


        darkColor = layoutBinding.j.getResources().getColor(R.color.janalytics_black);
        lightColor = layoutBinding.j.getResources().getColor(R.color.janalytics_wite);

        if (customThemeId != -1) {
            final TypedValue primaryValue = new TypedValue();
            layoutBinding.j.getContext().getTheme().resolveAttribute(R.attr.colorPrimary, primaryValue, true);
            layoutBinding.toolsLayout.setBackgroundColor(primaryValue.data);

            final TypedValue typedValue = new TypedValue();
            layoutBinding.j.getContext().getTheme().resolveAttribute(R.attr.toolsColor, typedValue, true);
            darkColor = typedValue.data;
            // alphaOverride is applied only after this, so it changes the faded tints below but
            // not this derived lightColor.
            lightColor = Utils.withAlpha(darkColor, colorAlpha);
        }

        if (darkColorOverride != -1) {
            darkColor = layoutBinding.j.getContext().getResources().getColor(darkColorOverride);
        }
        if (lightColorOverride != -1) {
            lightColor = layoutBinding.j.getContext().getResources().getColor(lightColorOverride);
        }
        // -1 is the unset marker for the float override as well.
        if (alphaOverride != -1) {
            colorAlpha = alphaOverride;
        }

        layoutBinding.scribbleTool.setColorFilter(darkColor, PorterDuff.Mode.MULTIPLY);
        layoutBinding.arrowTool.setColorFilter(Utils.withAlpha(lightColor, colorAlpha), PorterDuff.Mode.MULTIPLY);
        layoutBinding.blurTool.setColorFilter(Utils.withAlpha(lightColor, colorAlpha), PorterDuff.Mode.MULTIPLY);
        layoutBinding.actionTool.setColorFilter(darkColor, PorterDuff.Mode.MULTIPLY);
        layoutBinding.maskTool.setColorFilter(darkColor, PorterDuff.Mode.SRC_ATOP);
        attachmentBusy = false;
    }

    // Shows a non-cancelable loader, then 700 ms later runs SupportModel$6 through a Handler on
    // the calling thread's looper. SupportModel$6 saves the edit and dismisses the loader.
    public void showReportBugLoader() {
        dialogBuilder = new g_2.a(activity);
        final LayoutInflater inflater = LayoutInflater.from(activity);
        final View loaderView;
        if (SingletonHelper.instance.reportBugLoaderLayout != -1) {
            loaderView = inflater.inflate(SingletonHelper.instance.reportBugLoaderLayout, null);
        } else {
            loaderView = inflater.inflate(R.layout.loader_view_report_bug, null);
        }
        dialogBuilder.g(loaderView);

        progressDialog = dialogBuilder.a();
        dialogBuilder.f(null, null);
        dialogBuilder.c(null, null);
        dialogBuilder.d(null, null);

        if (progressDialog != null) {
            progressDialog.setCancelable(false);
        }

        if (progressDialog != null) {
            progressDialog.show();
        }

        new Handler().postDelayed(new SupportModel$6(this), 700);
    }

    // 0 shows send and attach, 1 shows only done, and any other value, such as the -1 the details
    // screens pass, hides all three.
    public void setToolbarVisibility(int type) {
        switch (type) {
            case 0:
                activity.layoutBinding.sendIcon.setVisibility(View.VISIBLE);
                activity.layoutBinding.attachIcon.setVisibility(View.VISIBLE);
                activity.layoutBinding.doneIcon.setVisibility(View.GONE);
                break;
            case 1:
                activity.layoutBinding.sendIcon.setVisibility(View.GONE);
                activity.layoutBinding.attachIcon.setVisibility(View.GONE);
                activity.layoutBinding.doneIcon.setVisibility(View.VISIBLE);
                break;
            default:
                activity.layoutBinding.sendIcon.setVisibility(View.GONE);
                activity.layoutBinding.attachIcon.setVisibility(View.GONE);
                activity.layoutBinding.doneIcon.setVisibility(View.GONE);
        }
    }

    // 0, 1 and 2 highlight scribble, arrow and blur. The chosen tool gets darkColor, and the other
    // two get lightColor with colorAlpha. Other values change nothing.
    public final void setToolIconTint(int toolType) {
        switch (toolType) {
            case 0:
                reportBugBinding.scribbleTool.setColorFilter(darkColor, PorterDuff.Mode.MULTIPLY);
                reportBugBinding.arrowTool.setColorFilter(Utils.withAlpha(lightColor, colorAlpha), PorterDuff.Mode.MULTIPLY);
                reportBugBinding.blurTool.setColorFilter(Utils.withAlpha(lightColor, colorAlpha), PorterDuff.Mode.MULTIPLY);
                break;
            case 1:
                reportBugBinding.arrowTool.setColorFilter(darkColor, PorterDuff.Mode.MULTIPLY);
                reportBugBinding.scribbleTool.setColorFilter(Utils.withAlpha(lightColor, colorAlpha), PorterDuff.Mode.MULTIPLY);
                reportBugBinding.blurTool.setColorFilter(Utils.withAlpha(lightColor, colorAlpha), PorterDuff.Mode.MULTIPLY);
                break;
            case 2:
                reportBugBinding.blurTool.setColorFilter(darkColor, PorterDuff.Mode.MULTIPLY);
                reportBugBinding.arrowTool.setColorFilter(Utils.withAlpha(lightColor, colorAlpha), PorterDuff.Mode.MULTIPLY);
                reportBugBinding.scribbleTool.setColorFilter(Utils.withAlpha(lightColor, colorAlpha), PorterDuff.Mode.MULTIPLY);
                break;
        }
    }

    // The tint changes before the edit state. Any exception, such as a null reportBugBinding
    // before bindReportBug, is swallowed, so the call then has no effect.
    public void selectArrowTool() {
        try {
            setToolIconTint(1);
            reportBugBinding.touchView.editState = TouchView.EDIT_STATE.ARROW;
        } catch (Exception ignored) {
        }
    }

    // Same pattern as selectArrowTool, with tint 2 and the BLUR state.
    public void selectBlurTool() {
        try {
            setToolIconTint(2);
            reportBugBinding.touchView.editState = TouchView.EDIT_STATE.BLUR;
        } catch (Exception ignored) {
        }
    }

    // Same pattern as selectArrowTool, with tint 0 and the SCRIBBLE state.
    public void selectScribbleTool() {
        try {
            setToolIconTint(0);
            reportBugBinding.touchView.editState = TouchView.EDIT_STATE.SCRIBBLE;
        } catch (Exception ignored) {
        }
    }

    // Clears the touchView's drawn paths and redraws, then sets maskEnabled false and calls l(11).
    // Exceptions are logged, and in that case the flag stays as it was.
    public void clearMask() {
        try {
            TouchView touchView = reportBugBinding.touchView;
            ArrayList<Rect> rects = new ArrayList<>();
            if (rects.size() > 0) {
                touchView.currentBitmap = touchView.editedBitmap = touchView.sourceBitmap;
                touchView.resetPending = true;
                touchView.clearPaths();
                touchView.redraw();
            } else {
                touchView.clearPaths();
                touchView.invalidate();
            }
            maskEnabled = false;
            l(11);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    // Flips maskEnabled. Turning it off removes maskedRects from blurRects. Turning it on adds
    // already-found maskedRects to blurRects. If none exist yet, it shows a non-cancelable loader
    // and runs the available detectors on sourceBitmap; their callbacks store the rects and
    // dismiss the loader. l(11) runs on every path except the early return.
    public void toggleMask() {
        if (maskEnabled) {
            maskEnabled = false;
            TouchView touchView = reportBugBinding.touchView;
            try {
                touchView.blurRects.removeAll(touchView.maskedRects);
                touchView.invalidate();
            } catch (Exception e) {
                Utils.logException(e);
            }
        } else {
            maskEnabled = true;
            ArrayList<Rect> maskedRects = reportBugBinding.touchView.getMaskedRects();
            // With no detector available, maskEnabled stays true and the method returns before
            // l(11).
            if (maskedRects == null || maskedRects.isEmpty()) {
                if (!textRecognitionAvailable && !faceDetectionAvailable) {
                    return;
                }
                dialogBuilder = new g_2.a(activity);
                final LayoutInflater inflater = LayoutInflater.from(activity);
                final View loaderView;
                if (SingletonHelper.instance.reportBugLoaderLayout != -1) {
                    loaderView = inflater.inflate(SingletonHelper.instance.reportBugLoaderLayout, null);
                } else {
                    loaderView = inflater.inflate(R.layout.loader_view_report_bug, null);
                }
                dialogBuilder.g(loaderView);
                dialogBuilder.a.m = false;
                progressDialog = dialogBuilder.a();
                if (progressDialog != null) {
                    progressDialog.show();
                }
                // Rotation 0 passes the stored bitmap without rotating it.
                InputImage input = InputImage.fromBitmap(reportBugBinding.touchView.sourceBitmap, 0);
                // With both detectors, text runs first and SupportModel$1 starts face detection
                // only after text recognition succeeds.
                if (textRecognitionAvailable && faceDetectionAvailable) {
                    recognizeText(input, new SupportModel$1(this, input));
                } else if (textRecognitionAvailable) {
                    recognizeText(input, new SupportModel$2(this));
                } else if (faceDetectionAvailable) {
                    detectFaces(input, new SupportModel$3(this));
                }
            } else {
                TouchView touchView = reportBugBinding.touchView;
                try {
                    touchView.blurRects.addAll(touchView.maskedRects);
                    touchView.invalidate();
                } catch (Exception e) {
                    Utils.logException(e);
                }
            }

        }
        l(11);
    }

    // Runs text recognition asynchronously. On success, each allowed block's bounding box is
    // widened and collected, and the list replaces touchView's masked rects before the listener
    // hears of it. A failed task calls onDetectionFailed and stores nothing.
    public final void recognizeText(InputImage input, final ComputerVisionDetection listener) {

        TextRecognizer recognizer = TextRecognition.getClient();
        recognizer.process(input).addOnCompleteListener(new OnCompleteListener<Text>() {
            @Override
            public void onComplete(Task<Text> task) {
                if (!task.isSuccessful()) {
                    listener.onDetectionFailed();
                    return;
                }
                Text result = task.getResult();
                ArrayList<Rect> maskedRects = new ArrayList<>();

                for (Text.TextBlock text : result.getTextBlocks()) {
                    // Validator.instance.isAllowed is checked per block; rejected blocks stay
                    // unmasked.
                    if (Validator.instance.isAllowed()) {
                        Rect boundingBox = text.getBoundingBox();
                        assert boundingBox != null;
                        // Each box grows by 15 px on every side; for example,
                        // left 10 and right 110 become -5 and 125.
                        boundingBox.left -= 15;
                        boundingBox.right += 15;
                        boundingBox.top -= 15;
                        boundingBox.bottom += 15;
                        maskedRects.add(boundingBox);
                    }
                }
                reportBugBinding.touchView.setMaskedRects(maskedRects);
                listener.onDetectionComplete(maskedRects);
            }
        });
    }

    // Runs face detection asynchronously. On success, each allowed face box is added unpadded to
    // the list getMaskedRects returns, rather than to a new list, and the list is stored back
    // before the listener is called. A failed task calls onDetectionFailed only.
    public final void detectFaces(InputImage input, final ComputerVisionDetection listener) {
        FaceDetector detector = FaceDetection.getClient();
        detector.process(input).addOnCompleteListener(new OnCompleteListener<List<Face>>() {
            @Override
            public void onComplete(Task<List<Face>> task) {
                if (!task.isSuccessful()) {
                    listener.onDetectionFailed();
                    return;
                }
                List<Face> result = task.getResult();
                ArrayList<Rect> maskedRects = reportBugBinding.touchView.getMaskedRects();

                for (Face face : result) {
                    if (Validator.instance.isAllowed()) {
                        Rect boundingBox = face.getBoundingBox();
                        assert boundingBox != null;
                        // requireNonNull throws NullPointerException if there is no masked list
                        // when an allowed face is found.
                        Objects.requireNonNull(maskedRects).add(boundingBox);
                    }
                }
                reportBugBinding.touchView.setMaskedRects(maskedRects);
                listener.onDetectionComplete(maskedRects);
            }
        });
    }

    // Attaches the details list. In systemLogsMode it loads system log lines and uses adapter type
    // 1; otherwise it uses type 2 and loads no lines here. Both paths end in refreshOtherDetails,
    // which needs otherDetailsBinding, so that is set first.
    public void bindOtherDetails(OtherDetailsLayoutBinding layout, OtherDetails otherDetails) {
        fragment = otherDetails;
        otherDetailsBinding = layout;
        if (systemLogsMode) {
            otherDetailLines = SupportUtils.getSystemLogLines();
            layout.detailsList.setLayoutManager(new LinearLayoutManager(activity));
            otherDetailsAdapter = new OtherDetailsAdapter();
            otherDetailsAdapter.selectedType = 1;
            layout.detailsList.setAdapter(otherDetailsAdapter);
            refreshOtherDetails();
        } else {
            layout.detailsList.setLayoutManager(new LinearLayoutManager(activity));
            otherDetailsAdapter = new OtherDetailsAdapter();
            otherDetailsAdapter.selectedType = 2;

            layout.detailsList.setAdapter(otherDetailsAdapter);
            refreshOtherDetails();
        }
    }

    // Requires otherDetailsBinding and otherDetailsAdapter, which bindOtherDetails sets before
    // calling this.
    public final void refreshOtherDetails() {
        otherDetailsBinding.container.setBackgroundColor(backgroundColor);
        otherDetailsAdapter.a_3.b();
    }

    // Sends feedback in stages. With no attachments and text the Validator rejects, it shakes the
    // text field. If the email prompt is enabled, not yet shown and no account is chosen, it shows
    // the prompt instead. Otherwise, unless a send is running, it shows a non-cancelable loader,
    // and 500 ms later builds the Ticket and starts SendTicketThread. Exceptions thrown before the
    // delayed runnable are logged.
    public void submitFeedback(final View view) {
        try {
            final String ip = feedbackBinding.feedbackText.getText().toString().trim();

            // Text is validated only when there are no attachments; one attachment lets any text
            // through, empty included.
            if (this.attachments.size() == 0 && !Validator.instance.isValid("report", ip)) {
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.janalytics_shake);
                feedbackBinding.feedbackText.startAnimation(anim);
            } else {

                if (sendPromptEnabled && emailPromptCount == 0 && !emailSelected) {
                    showEmailPrompt();
                } else {
                    if (!submitting) {
                        hideKeyboard(view);
                        submitting = true;
                        dialogBuilder = new g_2.a(activity);

                        final LayoutInflater inflater = LayoutInflater.from(activity);
                        final View loaderView;
                        if (SingletonHelper.instance.feedbackLoaderLayout != -1) {
                            loaderView = inflater.inflate(SingletonHelper.instance.feedbackLoaderLayout, null);
                        } else {
                            loaderView = inflater.inflate(R.layout.loader_view_feedback, null);
                        }
                        dialogBuilder.g(loaderView);

                        progressDialog = dialogBuilder.a();
                        dialogBuilder.f(null, null);
                        dialogBuilder.c(null, null);
                        dialogBuilder.d(null, null);

                        if (progressDialog != null) {
                            progressDialog.setCancelable(false);
                        }

                        if (progressDialog != null) {
                            progressDialog.show();
                        }


                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Utils.logMessage("Start of ticket processing");
                                int errorCount = 0;
                                ArrayList<Bitmap> b = new ArrayList<Bitmap>();
                                ArrayList<String> f = new ArrayList<String>();
                                HashMap<Bitmap, String> fileMap = new HashMap<>();
                                // Each attachment is read back through the content resolver.
                                // Unreadable or disallowed ones raise errorCount instead of
                                // aborting, so 3 attachments with one failure give attachmentCount
                                // 2.
                                for (Attachment singleItem : attachments) {
                                    try {
                                        Bitmap img = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), Uri.parse(singleItem.url));
                                        if (Validator.instance.isAllowed()) {
                                            b.add(img);
                                            f.add(singleItem.fileName);
                                            fileMap.put(img, singleItem.fileName);
                                        } else {
                                            errorCount += 1;
                                        }
                                    } catch (Throwable e) {
                                        errorCount += 1;
                                    }

                                }
                                final UInfo userObj = UInfoProcessor.getUserInfo();

                                final Ticket ticketObj;

                                ticketObj = new Ticket();
                                ticketObj.feedback = ip;
                                ticketObj.attachmentCount = attachments.size() - errorCount;
                                ticketObj.bitmaps = b;
                                ticketObj.fileNames = f;
                                ticketObj.source = sourceType;
                                ticketObj.type = supportType;
                                ticketObj.basicInfo = String.valueOf(BasicInfo.getInfo());
                                ticketObj.time = String.valueOf(System.currentTimeMillis());


                                ticketObj.screen = screenName;


                                // Checkbox states are read straight from the views, not from
                                // includeLogFile or includeDynInfo.
                                ticketObj.includeLogs = feedbackBinding.logsCheckbox.isChecked();
                                ticketObj.includeDynInfo = feedbackBinding.dynInfoCheckbox.isChecked();
                                // The string "true" when no email account is selected.
                                ticketObj.anonymous = String.valueOf(!emailSelected);
                                ticketObj.deviceInfoId = String.valueOf(DInfoProcessor.lastInfo.id);


                                // The spinner's text decides identity. Text matching the stored
                                // user's email links that user's id, loading currentUser from
                                // DataWrapper when loadFromStore is set. Any other text becomes
                                // guestEmail if the Validator accepts it. "-1" marks no linked
                                // user.
                                if (userObj != null && userObj.email.equals(feedbackBinding.accountSpinner.getSelectedItem().toString())) {
                                    if (UInfoProcessor.loadFromStore) {
                                        if (UInfoProcessor.currentUser == null) {

                                            UInfoProcessor.currentUser = DataWrapper.getCurrentUser();
                                        }
                                    }
                                    if (UInfoProcessor.currentUser == null) {
                                        ticketObj.userInfoId = "-1";
                                    } else {
                                        ticketObj.userInfoId = UInfoProcessor.currentUser.id + "";
                                    }
                                } else {
                                    if (Validator.instance.isValid("guestmam", feedbackBinding.accountSpinner.getSelectedItem().toString())) {
                                        ticketObj.guestEmail = feedbackBinding.accountSpinner.getSelectedItem().toString();
                                    }
                                    ticketObj.userInfoId = "-1";
                                }

                                // logContent, which SupportModel$18 fills, is attached only when
                                // the box is checked and the Validator accepts it under
                                // logfile.txt.
                                if (ticketObj.includeLogs && Validator.instance.isValid("logfile.txt", SupportUtils.logContent)) {
                                    ticketObj.logs = SupportUtils.logContent;
                                }

                                // dynInfoLines are joined with newlines and every "HEADER:" is
                                // removed, so ["HEADER:Memory", "512"] becomes "Memory\n512".
                                if (ticketObj.includeDynInfo && Validator.instance.isValid("dyninfo.txt", TextUtils.join("\n", SupportUtils.dynInfoLines).replace("HEADER:", ""))) {
                                    ticketObj.dynInfo = TextUtils.join("\n", SupportUtils.dynInfoLines).replace("HEADER:", "");
                                }

                                ticketObj.fileMap = fileMap;
                                // A final Validator check on the whole ticket text can still stop
                                // the send; that path dismisses the loader and clears submitting.
                                if (!Validator.instance.isValid("feedinfo", ticketObj.toString())) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    submitting = false;
                                    return;
                                }


                                SendTicketThread sendTicketObj = new SendTicketThread();
                                sendTicketObj.activity = activity;
                                sendTicketObj.ticket = ticketObj;
                                sendTicketObj.attachmentStatus = null;
                                sendTicketObj.supportStatus = null;
                                sendTicketObj.deviceInfo = DInfoProcessor.lastInfo;

                                // userInfo is set only when an id was linked above.
                                if (!ticketObj.userInfoId.equals("-1")) {
                                    sendTicketObj.userInfo = userObj;
                                }
                                sendTicketObj.keepActivityOpen = false;
                                Utils.logMessage("End of ticket processing");
                                sendTicketObj.start();

                            }
                        }, 500);

                    }
                }
            }


        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    // Opens a chooser for local images with multiple selection allowed; the choice returns to the
    // activity with request code 1.
    public void pickImage() {
        final Intent newIntent = (new Intent(Intent.ACTION_GET_CONTENT)).putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                .setType("image/*");

        newIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(Intent.createChooser(newIntent, "Select Picture"), 1);
    }

    // Accepts anonymous sending. It clears emailSelected, dismisses the prompt and records the
    // anonymous label's index in accountNames, which is -1 if the label is absent.
    public void restoreAnonymousSelection() {
        emailSelected = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        selectedAccountIndex = accountNames.indexOf(activity.getResources().getString(R.string.zanalytics_feedback_label_title_anonymous));
    }

    // Rejects the switch to anonymous: it marks an email as chosen and moves the spinner back to
    // selectedAccountIndex. Changing the selection can call onItemSelected again.
    public void cancelAccountSwitch() {
        emailSelected = true;
        feedbackBinding.accountSpinner.setSelection(selectedAccountIndex);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    // Dismisses the prompt before opening the spinner, so the account list is not shown under the
    // dialog.
    public void reopenAccountSpinner() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        feedbackBinding.accountSpinner.performClick();
    }

    // Shows the cancelable send-time email prompt. It uses backgroundColor and textColor, plus
    // colorAccent for the action text under a custom theme. Its count blocks any repeat from
    // submitFeedback.
    public final void showEmailPrompt() {
        dialogBuilder = new g_2.a(activity);

        final EmailPromptDialogForSendBinding emailSwitchPromptBinding = (EmailPromptDialogForSendBinding) e_2.c(LayoutInflater.from(activity), R.layout.email_prompt_dialog_for_send, null, false);
        emailSwitchPromptBinding.container.setBackgroundColor(backgroundColor);
        emailSwitchPromptBinding.message.setTextColor(textColor);
        emailSwitchPromptBinding.setModel(SingletonHelper.instance);

        if (customThemeId != -1) {
            final TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
            emailSwitchPromptBinding.positiveAction.setTextColor(typedValue.data);
            emailSwitchPromptBinding.negativeAction.setTextColor(typedValue.data);
        }
        dialogBuilder.g(emailSwitchPromptBinding.j);
        progressDialog = dialogBuilder.a();
        dialogBuilder.f(null, null);
        dialogBuilder.c(null, null);
        dialogBuilder.d(null, null);


        if (progressDialog != null) {
            progressDialog.setCancelable(true);
        }
        if (progressDialog != null) {
            progressDialog.show();
        }

        emailPromptCount++;
    }

    // Focus is requested before showSoftInput, which acts on the focused view.
    public final void showKeyboard(View view) {
        final InputMethodManager inputMethodManager = (InputMethodManager) (activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        view.requestFocus();
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    // A null view is ignored; the view's window token lets any view in the window close the
    // keyboard.
    public final void hideKeyboard(View view) {
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    // Chooses by the selected label. "Choose another account" opens the system account chooser for
    // com.google accounts with request code 23. The anonymous label may show the anonymous prompt
    // once. Any other label is an email account, recorded in selectedAccountIndex.
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View v, final int index, long pos) {
        String selectedItem = adapterView.getItemAtPosition(index).toString();
        if (selectedItem.equals(activity.getResources().getString(R.string.zanalytics_choose_another_account))) {
            final Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                    false, null, null, null, null
            );
            activity.startActivityForResult(intent, 23);
        } else if (selectedItem.equals(activity.getResources().getString(R.string.zanalytics_feedback_label_title_anonymous))) {
            // This prompt is non-cancelable, unlike the send prompt, and the count rises so it
            // appears once.
            if (anonymousPromptEnabled && anonymousPromptCount == 0) {
                dialogBuilder = new g_2.a(activity);

                final EmailPromptDialogForSwitchBinding emailSwitchPromptBinding = (EmailPromptDialogForSwitchBinding) e_2.c(LayoutInflater.from(activity), R.layout.email_prompt_dialog_for_switch, null, false);
                emailSwitchPromptBinding.container.setBackgroundColor(backgroundColor);
                emailSwitchPromptBinding.message.setTextColor(textColor);
                emailSwitchPromptBinding.setModel(SingletonHelper.instance);

                if (customThemeId != -1) {
                    final TypedValue typedValue = new TypedValue();
                    activity.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
                    emailSwitchPromptBinding.positiveAction.setTextColor(typedValue.data);
                    emailSwitchPromptBinding.negativeAction.setTextColor(typedValue.data);
                }
                dialogBuilder.g(emailSwitchPromptBinding.j);
                progressDialog = dialogBuilder.a();
                dialogBuilder.f(null, null);
                dialogBuilder.c(null, null);
                dialogBuilder.d(null, null);

                if (progressDialog != null) {
                    progressDialog.setCancelable(false);
                }
                if (progressDialog != null) {
                    progressDialog.show();
                }

                anonymousPromptCount += 1;
            } else if (anonymousPromptCount == -1) {
                emailSelected = false;
                anonymousPromptCount += 1;
            } else {
                emailSelected = false;
                selectedAccountIndex = accountNames.indexOf(activity.getResources().getString(R.string.zanalytics_feedback_label_title_anonymous));
            }
        } else {
            emailSelected = true;
            selectedAccountIndex = index;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    // Picks the enabled or disabled mask drawable from the current maskEnabled.
    public Drawable getMaskIcon() {
        if (maskEnabled) {
            return activity.getResources().getDrawable(R.drawable.janalytics_ic_mask_enabled);
        }
        return activity.getResources().getDrawable(R.drawable.janalytics_ic_mask_disabled);
    }

    // Sets the colors, installs the toolbar and applies theme tints. It then reads the launch
    // extras "source" (default 0), "type" (default 1) and "screen". Type 0 starts in report-bug
    // mode with only done visible, type 1 in feedback mode; other types leave the icons unchanged.
    public final void initToolbarAndTheme() {
        if (!customColorsEnabled) {
            backgroundColor = activity.getResources().getColor(R.color.janalytics_wite);
            textColor = activity.getResources().getColor(R.color.janalytics_black);
            borderColor = activity.getResources().getColor(R.color.janalytics_border_color);
        } else {
            try {
                // On entry these fields must hold color resource ids, and each is replaced by its
                // resolved color. If a lookup fails, that field and the ones after it keep their
                // ids.
                backgroundColor = activity.getResources().getColor(backgroundColor);
                textColor = activity.getResources().getColor(textColor);
                borderColor = activity.getResources().getColor(borderColor);
            } catch (Exception ignored) {
            }
        }


        Toolbar toolbar = activity.layoutBinding.toolbar;
        activity.t().x(toolbar);
        activity.layoutBinding.setModel(SingletonHelper.instance);
        if (customThemeId != -1) {
            final TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            activity.layoutBinding.toolbar.setBackgroundColor(typedValue.data);

            final TypedValue textColorPrimaryValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.toolsColor, textColorPrimaryValue, true);
            activity.layoutBinding.title.setTextColor(textColorPrimaryValue.data);
            activity.layoutBinding.sendIcon.setColorFilter(textColorPrimaryValue.data);
            activity.layoutBinding.doneIcon.setColorFilter(textColorPrimaryValue.data);
            activity.layoutBinding.attachIcon.setColorFilter(textColorPrimaryValue.data);
        }


        sourceType = activity.getIntent().getIntExtra("source", 0);
        supportType = activity.getIntent().getIntExtra("type", 1);
        screenName = activity.getIntent().getStringExtra("screen");
        switch (supportType) {
            case 0:
                setToolbarVisibility(1);
                feedbackMode = false;
                activity.layoutBinding.title.setText(R.string.zanalytics_feedback_navbar_title_reportbug);
                break;
            case 1:
                setToolbarVisibility(0);
                activity.layoutBinding.title.setText(R.string.zanalytics_feedback_navbar_title_feedback);
                break;
        }
        if (activity.u() != null) {
            activity.u().n(true);
            activity.u().o(true);
        }

        if (customThemeId != -1) {
            TypedValue typedValue = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.toolsColor, typedValue, true);
            if (activity.layoutBinding.toolbar.getNavigationIcon() != null) {
                activity.layoutBinding.toolbar.getNavigationIcon().setColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    // Adds an image attachment from a picked uri. A url already in the list is ignored, and the
    // display name's extension must be jpg, jpeg, gif or png, in any case. The file is copied
    // under a name taken from the mime subtype. A null mime type drops the uri without a message,
    // and SecurityException shows a permission toast.
    public final void addAttachment(Uri uri) {
        try {
            if (uri != null) {

                for (Attachment attachment : attachments) {
                    if (attachment.url.equals(uri.toString())) {
                        return;
                    }
                }

                Attachment attachment = new Attachment();
                attachment.title = SupportUtils.getFileName(activity, uri);
                attachment.l(15);
                // Last dot-separated part, lowercased: "Shot.PNG" gives "png"; a name with no dot
                // yields the whole name.
                String fileExtension = attachment.title.split("\\.")[attachment.title.split("\\.").length - 1].toLowerCase();
                if (fileExtension.equals("jpg") || fileExtension.equals("jpeg") || fileExtension.equals("gif") || fileExtension.equals("png")) {
                    attachment.url = uri.toString();
                    attachment.l(16);
                    attachment.fileName = SupportUtils.getMimeType(activity, uri);
                    if (attachment.fileName != null) {
                        String[] contentType = attachment.fileName.split("/");
                        // "image/jpeg" gives "jpeg" as the name passed to copyImageToFile.
                        String randomImageName = contentType[contentType.length - 1];
                        attachment.fileName = SupportUtils.copyImageToFile(activity, randomImageName, uri);
                        attachment.description = SupportUtils.getFileDescription(activity, uri);
                        attachment.l(10);
                        attachments.add(attachment);
                        attachmentAdapter.a_3.b();
                        feedbackBinding.attachmentsCount.setText(String.format(activity.getString(R.string.zanalytics_attachments), attachments.size()));
                        feedbackBinding.attachmentsLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.zanalytics_file_type_not_supported), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(activity, activity.getResources().getString(R.string.zanalytics_file_permission_denied), Toast.LENGTH_SHORT).show();
        }
    }

    // Holds the one shared model, created when this class initializes; the bindings and listeners
    // here use this instance.
    @SuppressWarnings("EmptyMethod")
    public static class SingletonHelper {
        public static final SupportModel instance = new SupportModel();

        private SingletonHelper() {
        }
    }

    // Loads a bitmap off the UI thread and hands it, possibly null, to the listener in
    // onPostExecute on the UI thread.
    public static class DownloadImageTask extends AsyncTask<Uri, Object, Bitmap> {

        public BitmapListener listener;

        public DownloadImageTask(BitmapListener listener) {
            this.listener = listener;
        }

        @Override
        public Bitmap doInBackground(Uri... urls) {
            // Only urls[0] is used; any further uris are ignored.
            return SupportUtils.getBitmap(Utils.getContext(), urls[0]);
        }

        @Override
        public void onPostExecute(Bitmap result) {
            listener.onBitmap(result);
        }
    }

    // The bitmap may be null, which SupportModel$14 checks.
    public interface BitmapListener {
        public void onBitmap(Bitmap bitmap);
    }

    // For recognizeText and detectFaces, each completed task calls exactly one of these methods.
    public interface ComputerVisionDetection {
        public void onDetectionComplete(ArrayList<Rect> rectangleMaskCoordinates);

        public void onDetectionFailed();
    }

}
