package com.zoho.people.kiosk.activities;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.camera.core.CameraSelector;
import androidx.camera.view.CameraController;
import androidx.camera.view.LifecycleCameraController;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.alvitia.CrossPromoClickListener;
import app.binding.BindingFactory;
import app.biometric.KioskUtils;
import app.callbacks.CallbackDispatcher;
import app.kiosk.ui.CameraActionClickListener;
import app.kiosk.ui.LowBatteryActivity;
import app.kiosk.ui.TextViewFactory;
import app.logging.ZennonixLogger;

import com.zoho.people.kiosk.R;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;

import zennonix.ui.binding.CameraScreenBinding;
import com.zoho.people.kiosk.KioskHelpers;

/**
 * Takes the photo for a check-in or check-out (extra isCheckIn): a live preview with flip and
 * capture, a short countdown before the shot, then the photo with retake and the button that
 * sends it on to the result screen.
 */
public final class CameraActivity extends LowBatteryActivity {

    public static final int DEFAULT_VALUE = 0;
    // Seconds counted down on screen before the photo is taken
    private static final int COUNTDOWN_SECONDS = 3;

    public final Lazy binding = LazyKt.lazy(new BindingFactory(8, this));
    public LifecycleCameraController cameraController;
    // Set while the countdown or the capture runs; touches are ignored meanwhile
    public boolean isInputLocked;
    public boolean isCheckIn = true;
    private final Handler countdownHandler = new Handler(Looper.getMainLooper());
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new CallbackDispatcher(0, this));

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        CameraScreenBinding binding = getBinding();
        setContentView(binding.rootView);
        setLowBatteryView(binding.batteryAlert.root);
        binding.batteryAlert.closeButton.setOnClickListener(v -> hideLowBattery());
        if (getIntent().getExtras() != null) {
            isCheckIn = getIntent().getExtras().getBoolean("isCheckIn", true);
        }
        binding.subtitle.setOnClickListener(new CameraActionClickListener(this, 0));
        binding.hint.setOnClickListener(new CameraActionClickListener(this, 1));
        binding.backButton.setOnClickListener(new CameraActionClickListener(this, 2));
        binding.closeButton.setOnClickListener(new CameraActionClickListener(this, 3));
        binding.icon.setOnClickListener(new CameraActionClickListener(this, 4));
        findViewById(R.id.info_icon).setOnClickListener(new CameraActionClickListener(this, 5));
        binding.title.setOnClickListener(new CameraActionClickListener(this, 6));
        binding.switcher.setFactory(new TextViewFactory(this));
        KioskHelpers.setFonts("Zoho Puvi Semibold.ttf", binding.title, binding.subtitle, binding.hint);
        placeCaptureButton(binding);
        if (KioskUtils.isPermissionGranted(this, Manifest.permission.CAMERA)) {
            startCamera();
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    // PERM_DEFAULT_CAPTURE: 0 puts the capture button at the left, 1 (the default) at the right
    private void placeCaptureButton(CameraScreenBinding binding) {
        int side = KioskUtils.getPreferences("PERM_DEFAULT_CAPTURE", false).getInt("PERM_DEFAULT_CAPTURE", 1);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.container.getLayoutParams();
        if (side == 0) {
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET;
        } else {
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params.startToStart = ConstraintLayout.LayoutParams.UNSET;
        }
        binding.container.setLayoutParams(params);
    }

    /** Binds the preview and photo capture to this screen, with the lens the settings name. */
    public final void startCamera() {
        LifecycleCameraController controller = new LifecycleCameraController(this);
        // PERM_DEFAULT_CAMERA: 0 (the default) front, 1 rear
        int lens = KioskUtils.getPreferences("PERM_DEFAULT_CAMERA", false).getInt("PERM_DEFAULT_CAMERA", 0);
        controller.setCameraSelector(lens == 1 ? CameraSelector.DEFAULT_BACK_CAMERA : CameraSelector.DEFAULT_FRONT_CAMERA);
        controller.setEnabledUseCases(CameraController.IMAGE_CAPTURE);
        Size size = captureSize(KioskUtils.getStringPreference("PERM_FACE_RECOGNITION_RESOLUTION", ""));
        if (size != null) {
            controller.setImageCaptureTargetSize(new CameraController.OutputSize(size));
        }
        controller.bindToLifecycle(this);
        getBinding().preview.setController(controller);
        cameraController = controller;
    }

    // The photo size set by the server, as "<width>x<height>"; null when none or unreadable
    private static Size captureSize(String resolution) {
        String[] parts = resolution.trim().split("\\s*[xX*]\\s*");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new Size(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Counts down on screen, then takes the photo. */
    public final void capturePhoto() {
        if (isInputLocked || cameraController == null) {
            return;
        }
        isInputLocked = true;
        CameraScreenBinding binding = getBinding();
        binding.switcher.setVisibility(View.VISIBLE);
        for (int second = COUNTDOWN_SECONDS; second > 0; second--) {
            final String text = String.valueOf(second);
            countdownHandler.postDelayed(() -> binding.switcher.setText(text), (COUNTDOWN_SECONDS - second) * 1000L);
        }
        countdownHandler.postDelayed(() -> {
            binding.switcher.setText("");
            new CrossPromoClickListener(binding, 4, this).onClick(binding.closeButton);
        }, COUNTDOWN_SECONDS * 1000L);
    }

    /** Shows the saved photo with retake and the check-in or check-out button. */
    public final void showCapturedPhoto(File file) {
        CameraScreenBinding binding = getBinding();
        binding.switcher.setVisibility(View.GONE);
        KioskHelpers.showImage(binding.flashButton, this, file.getPath(), false, 0);
        binding.group.setVisibility(View.INVISIBLE);
        binding.cameraGroup.setVisibility(View.VISIBLE);
        // Only the button of this entry's kind shows
        (isCheckIn ? binding.subtitle : binding.title).setVisibility(View.GONE);
        isInputLocked = false;
    }

    /** The photo could not be taken: says so and lets the user try again. */
    public final void onCaptureFailed(Exception error) {
        ZennonixLogger.log("Capture failed: " + error);
        getBinding().switcher.setVisibility(View.GONE);
        Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        isInputLocked = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return isInputLocked || super.dispatchTouchEvent(event);
    }

    @Override
    public void onDestroy() {
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final CameraScreenBinding getBinding() {
        return (CameraScreenBinding) this.binding.getValue();
    }
}
