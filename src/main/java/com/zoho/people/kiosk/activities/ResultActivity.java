package com.zoho.people.kiosk.activities;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.o0_2;
import androidx.lifecycle.w_2;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.zoho.people.kiosk.PeopleKioskApplication;
import com.zoho.people.kiosk.R;

import constraint.ConstraintAnchors;
import constraint.LayoutConstraints;
import constraint.ViewConstraint;
import core.Lazy;
import coroutines.BuildersKt;
import coroutines.CoroutineJob;
import coroutines.Job;
import zennonix.ui.binding.ResultImageHolder;
import dispatchers.MainDispatcherHolder;
import functions.BindingInitializer;
import app.auth2.TaskDispatcher;

import java.io.File;
import java.util.HashMap;

import app.alvitia.ClickDispatcher;
import app.alvitia.CrossPromoClickListener;
import runtime.BooleanRef;
import support.CompatUtils;
import app.feedback2.ImageUploadTask;
import transition.TransitionHelper;
import app.kiosk.ui.CapturedImageRunnable;
import app.kiosk.ui.LowBatteryActivity;
import app.kiosk.ui.ResultFinishCoroutine;
import app.biometric.KioskUtils;

/**
 * Shows whether the captured check-in or check-out photo was accepted. It uploads the photo when
 * online and shows a failure state when offline.
 */
public final class ResultActivity extends LowBatteryActivity {

    public static final int DEFAULT_CODE = 0;
    public CoroutineJob job;
    public final Lazy binding = CompatUtils.lazy(new BindingInitializer(12, this));

    /**
     * On success, the result and detail groups fade in over 700 ms. On failure, a sound plays, the
     * details are hidden and the retake button is moved under the status detail.
     */
    public final void showResult(boolean success) {
        ResultImageHolder binding = getBinding();
        if (success) {
            AppCompatImageView imageView = binding.resultImage;
            Group group = binding.resultGroup;
            PeopleKioskApplication peopleKioskApplication = PeopleKioskApplication.instance;
            Drawable drawableJ = CompatUtils.getDrawable(c_2.j(), R.drawable.ic_photo_verify_success);
            imageView.setImageDrawable(drawableJ);
            // This must match the file name used in onCreate, so both read the same captured
            // image.
            File file = new File(getCacheDir(), "IMAGE_FILE_NAME.webp");
            binding.successImage.post(new CapturedImageRunnable(binding, this, file, 1));
            for (int i3 : group.getReferencedIds()) {
                group.getRootView().findViewById(i3).animate().alpha(1.0f).setDuration(700L);
            }
            for (int i5 : binding.detailGroup.getReferencedIds()) {
                // Detail views are found through the result group's root view, so both groups must
                // share one view hierarchy.
                group.getRootView().findViewById(i5).animate().alpha(1.0f).setDuration(700L);
            }
            return;
        }
        AppCompatImageView resultImage = binding.resultImage;
        Group resultGroup = binding.resultGroup;
        View retakeButton = binding.retakeButton;
        ConstraintLayout container = binding.container;
        PeopleKioskApplication peopleKioskApplication2 = PeopleKioskApplication.instance;
        Drawable drawableJ2 = CompatUtils.getDrawable(c_2.j(), R.drawable.ic_photo_verify_failure);
        resultImage.setImageDrawable(drawableJ2);
        // MediaPlayer.create returns null when the player cannot be created, and then the sound is
        // skipped.
        MediaPlayer mediaPlayerCreate = MediaPlayer.create(this, R.raw.check_in_out_failure_sound);
        if (mediaPlayerCreate != null) {
            mediaPlayerCreate.start();
        }
        binding.detailGroup.setVisibility(8);
        retakeButton.setVisibility(0);
        // Anchor the retake button below the status detail and animate the layout change
        LayoutConstraints constraintSet = new LayoutConstraints();
        constraintSet.cloneFrom(container);
        Integer retakeId = R.id.retake;
        HashMap map = constraintSet.constraints;
        // The cloned set may have no entry for the retake button, so one is created before its
        // anchors are changed.
        if (!map.containsKey(retakeId)) {
            map.put(R.id.retake, new ViewConstraint());
        }
        ViewConstraint constraint = (ViewConstraint) map.get(R.id.retake);
        if (constraint != null) {
            ConstraintAnchors anchors = constraint.anchors;
            anchors.topToBottom = R.id.status_detail;
            // -1 clears the competing vertical anchors, so only the top-to-bottom link to
            // status_detail positions the button.
            anchors.topToTop = -1;
            anchors.baselineToBaseline = -1;
            anchors.baselineToTop = -1;
            anchors.baselineToBottom = -1;
        }
        // The transition has to start before the constraints are applied, or the move is not
        // animated.
        TransitionHelper.beginDelayedTransition(container, null);
        constraintSet.applyTo(container);
        container.setConstraintSet(null);
        container.requestLayout();
        for (int i7 : resultGroup.getReferencedIds()) {
            resultGroup.getRootView().findViewById(i7).animate().alpha(1.0f).setDuration(700L);
        }
        retakeButton.animate().alpha(1.0f).setDuration(700L);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving with back cancels the upload, if one was started.
        Job job = this.job;
        if (job != null) {
            job.cancel(null);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getBinding().root);
        setLowBatteryView(getBinding().batteryAlert.root);
        getBinding().batteryAlert.icon.setOnClickListener(new ClickDispatcher(9, this));
        BooleanRef booleanRef = new BooleanRef();
        // isCheckIn defaults to true both when there are no extras and when the key is missing.
        booleanRef.element = true;
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            booleanRef.element = extras.getBoolean("isCheckIn", true);
        }
        File file = new File(getCacheDir(), "IMAGE_FILE_NAME.webp");
        TaskDispatcher taskDispatcher = new TaskDispatcher(25, this);
        ResultImageHolder binding = getBinding();
        e_2.c("Zoho Puvi Regular.ttf", binding.statusMessage, binding.detailText, binding.noteText, binding.captionText);
        e_2.c("Zoho Puvi Bold.ttf", binding.titleText, binding.statusText);
        e_2.c("Zoho Puvi Semibold.ttf", binding.retakeButton);
        e_2.c("Zoho Puvi Black.ttf", binding.statusHeader, binding.headlineText);
        ResultImageHolder binding2 = getBinding();
        binding2.capturedImage.post(new CapturedImageRunnable(binding2, this, file, 0));
        binding2.retakeButton.setOnClickListener(new CrossPromoClickListener(this, 6, booleanRef));
        boolean isNetworkAvailable = KioskUtils.isNetworkAvailable;
        w_2 lifecycle = V;
        if (isNetworkAvailable) {
            // The upload runs only when the network is available. It is tied to the activity
            // lifecycle, and its job is kept so back can cancel it.
            this.job = BuildersKt.launch(o0_2.d(lifecycle), null, new ImageUploadTask(booleanRef, file, taskDispatcher, this, null), 3);
            return;
        }
        // The offline path shows the failure state with the no-internet message. The finishing
        // coroutine's job is not stored, so back does not cancel it.
        ResultImageHolder binding3 = getBinding();
        binding3.supportMessage.setVisibility(8);
        getBinding().successDetail.setVisibility(8);
        showResult(false);
        binding3.statusHeader.setVisibility(8);
        binding3.statusText.setVisibility(8);
        TextView statusMessage = binding3.statusMessage;
        PeopleKioskApplication peopleKioskApplication = PeopleKioskApplication.instance;
        statusMessage.setText(c_2.j().getResources().getString(R.string.no_internet_tag_line));
        BuildersKt.launch(o0_2.d(lifecycle), MainDispatcherHolder.dispatcher, new ResultFinishCoroutine(this, null, 1), 2);
    }

    public final ResultImageHolder getBinding() {
        return (ResultImageHolder) this.binding.getValue();
    }
}
