/*
 * Shows the outcome of a photo check-in or check-out and uploads the captured image. onCreate
 * reads the isCheckIn extra into a BooleanRef that the retake listener and the upload task both
 * read, and loads the cached capture file into the preview. It then launches ImageUploadTask in
 * the lifecycle coroutine scope, or, when KioskUtils.isPinVerified is false, shows the offline
 * failure screen. showResult switches the views between the success state and the failure state
 * with its retake button. The running upload Job is kept so a back press can cancel it.
 */
package com.zoho.people.kiosk.activities;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleKt;
import androidx.transition.TransitionManager;

import com.zoho.people.kiosk.PeopleKioskApplication;
import com.zoho.people.kiosk.R;

import zennonix.ui.binding.ResultImageHolder;
import app.binding.BindingFactory;
import app.auth2.TaskDispatcher;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import app.alvitia.ClickDispatcher;
import app.alvitia.CrossPromoClickListener;
import app.feedback2.ImageUploadTask;
import app.kiosk.ui.CapturedImageRunnable;
import app.kiosk.ui.LowBatteryActivity;
import app.kiosk.ui.ResultFinishCoroutineKt;
import app.biometric.KioskUtils;
import com.zoho.people.kiosk.KioskHelpers;

public final class ResultActivity extends LowBatteryActivity {

    public static final int DEFAULT_CODE = 0;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Null until the upload is launched, and it stays null on the offline path.
     */
    public Job job;
    public final Lazy binding = LazyKt.lazy(new BindingFactory(12, this));

    /**
     * On success it loads the captured image into the success view and fades in the result and
     * detail groups; on failure it plays a sound, hides the details, shows retake and moves it
     * under the status detail.
     */
    public final void showResult(boolean success) {
        ResultImageHolder binding = getBinding();
        if (success) {
            AppCompatImageView imageView = binding.resultImage;
            Group group = binding.resultGroup;
            PeopleKioskApplication peopleKioskApplication = PeopleKioskApplication.instance;
            Drawable drawableJ = ContextCompat.getDrawable(PeopleKioskApplication.instance, R.drawable.ic_photo_verify_success);
            imageView.setImageDrawable(drawableJ);
            // Same cache file name that onCreate uses for the preview and the upload.
            File file = new File(getCacheDir(), "IMAGE_FILE_NAME.webp");
            // post queues the loader on the view's message queue instead of running it inline.
            binding.successImage.post(new CapturedImageRunnable(binding, this, file, 1));
            // A Group only holds member ids, so each member is looked up from the root view and
            // its alpha is animated to 1 over 700 ms.
            for (int i3 : group.getReferencedIds()) {
                group.getRootView().findViewById(i3).animate().alpha(1.0f).setDuration(700L);
            }
            for (int i5 : binding.detailGroup.getReferencedIds()) {
                group.getRootView().findViewById(i5).animate().alpha(1.0f).setDuration(700L);
            }
            return;
        }
        AppCompatImageView resultImage = binding.resultImage;
        Group resultGroup = binding.resultGroup;
        View retakeButton = binding.retakeButton;
        ConstraintLayout container = binding.container;
        Drawable drawableJ2 = ContextCompat.getDrawable(PeopleKioskApplication.instance, R.drawable.ic_photo_verify_failure);
        resultImage.setImageDrawable(drawableJ2);
        // MediaPlayer.create returns null when the sound cannot be prepared, and the sound is then
        // skipped.
        MediaPlayer mediaPlayerCreate = MediaPlayer.create(this, R.raw.check_in_out_failure_sound);
        if (mediaPlayerCreate != null) {
            // Released after playback, so each failure does not leave a player holding resources.
            mediaPlayerCreate.setOnCompletionListener(mp -> mp.release());
            mediaPlayerCreate.start();
        }
        // GONE removes the detail views from the layout, which makes room for the retake button.
        binding.detailGroup.setVisibility(View.GONE);
        retakeButton.setVisibility(View.VISIBLE);
        // Anchor the retake button below the status detail and animate the layout change
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        // connect() creates the retake entry if the cloned set has none, sets topToBottom to
        // status_detail and clears (-1) the competing top and baseline anchors.
        constraintSet.connect(R.id.retake, ConstraintSet.TOP, R.id.status_detail, ConstraintSet.BOTTOM);
        // Must run before applyTo, so the transition records the old layout and animates the
        // retake button's move instead of jumping.
        TransitionManager.beginDelayedTransition(container, null);
        constraintSet.applyTo(container);
        container.setConstraintSet(null);
        container.requestLayout();
        for (int i7 : resultGroup.getReferencedIds()) {
            resultGroup.getRootView().findViewById(i7).animate().alpha(1.0f).setDuration(700L);
        }
        // The retake button gets its own fade, with the same 700 ms as the group members.
        retakeButton.animate().alpha(1.0f).setDuration(700L);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling runs, the upload is cancelled at once instead of waiting
        // for the lifecycle scope to end on destroy.
        super.onBackPressed();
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
        getBinding().batteryAlert.closeButton.setOnClickListener(new ClickDispatcher(9, this));
        Ref.BooleanRef booleanRef = new Ref.BooleanRef();
        // Defaults to check-in when the intent has no extras or no isCheckIn key.
        booleanRef.element = true;
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            booleanRef.element = extras.getBoolean("isCheckIn", true);
        }
        File file = new File(getCacheDir(), "IMAGE_FILE_NAME.webp");
        TaskDispatcher taskDispatcher = new TaskDispatcher(25, this);
        ResultImageHolder binding = getBinding();
        KioskHelpers.setFonts("Zoho Puvi Regular.ttf", binding.statusMessage, binding.detailText, binding.noteText, binding.captionText);
        KioskHelpers.setFonts("Zoho Puvi Bold.ttf", binding.titleText, binding.statusText);
        KioskHelpers.setFonts("Zoho Puvi Semibold.ttf", binding.retakeButton);
        KioskHelpers.setFonts("Zoho Puvi Black.ttf", binding.statusHeader, binding.headlineText);
        ResultImageHolder binding2 = getBinding();
        // Loads the cached file into the preview view; showResult reuses the same runnable type
        // for the success view.
        binding2.capturedImage.post(new CapturedImageRunnable(binding2, this, file, 0));
        binding2.retakeButton.setOnClickListener(new CrossPromoClickListener(this, 6, booleanRef));
        boolean isNetworkAvailable = KioskUtils.isPinVerified;
        Lifecycle lifecycle = getLifecycle();
        if (isNetworkAvailable) {
            // The Job belongs to the lifecycle scope and is cancelled when the activity is
            // destroyed; it is also stored for onBackPressed.
            this.job = BuildersKt.launch(LifecycleKt.getCoroutineScope(lifecycle), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImageUploadTask(booleanRef, file, taskDispatcher, this, null));
            return;
        }
        // Offline path: no upload is attempted.
        ResultImageHolder binding3 = getBinding();
        binding3.supportMessage.setVisibility(View.GONE);
        getBinding().successDetail.setVisibility(View.GONE);
        // Runs before the status views are hidden, so the failure icon, sound and retake button
        // are set first; then the header and status text are removed and the message is replaced.
        showResult(false);
        binding3.statusHeader.setVisibility(View.GONE);
        binding3.statusText.setVisibility(View.GONE);
        TextView statusMessage = binding3.statusMessage;
        PeopleKioskApplication peopleKioskApplication = PeopleKioskApplication.instance;
        statusMessage.setText(PeopleKioskApplication.instance.getResources().getString(R.string.no_internet_tag_line));
        ResultFinishCoroutineKt.launchResultFinish(this, 1, 0);
    }

    public final ResultImageHolder getBinding() {
        return (ResultImageHolder) this.binding.getValue();
    }
}
