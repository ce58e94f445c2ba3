/*
 * Routes many unrelated callback interfaces through one class: each instance holds an int kind,
 * which picks the behaviour, and a target object, which each method casts to the type that
 * behaviour expects. The callbacks cover camera image readers, update-check task results, window
 * insets, database opening, a permission result, preview pinch gestures and future completers.
 * Because every method casts target without checking, a dispatcher must be built with a kind and
 * target that match the interface it is invoked through, or a ClassCastException follows.
 * Instances share no state; each call reads or writes fields of its own target.
 */
package app.callbacks;

import android.content.Context;
import android.content.IntentSender;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.zoho.apptics.appupdates.AppUpdateModuleImpl;
import com.zoho.apptics.alvitia.ZennonixAlviTiaActivity;
import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.activities.CameraActivity;

import appupdate.AppUpdateInfo;
import appupdate.AppUpdateManager;
import appupdate.AppUpdateManagerBase;
import appupdate.AppUpdateType;

import arch.Mapper;

import camera.CameraEvent;
import camera.CaptureException;
import camera.ImageData;
import camera.ZoomState;

import camera2.AeControl;
import camera2.AeTrigger;
import camera2.Camera2Session;
import camera2.CameraAvailabilityMonitor;
import camera2.CaptureCallback;
import camera2.CaptureController;
import camera2.CompletionRecord;
import camera2.PrecaptureFactory;
import camera2.PrecaptureResult;
import camera2.ZslControl;

import cameraview.CameraController;
import cameraview.FrameHolder;

import capture.ImageRequest;
import capture.ProcessTask;
import capture.Processor;
import capture.RequestState;

import checks.Intrinsics;

import app.compat.CompatBase;

import concurrent.Completer;
import concurrent.CompleterAttacher;
import concurrent.ResultFuture;

import config.ConfigFlags;

import core.CaptureSubmitter;
import core.ImageAvailableListener;
import core.ImageReaderProxy;
import core.NonFatalTracker;
import core.StreamOptions;
import core.TaskRunner;
import core.VideoStreamSession;

import app.feedback.DialogActionListener;

import events.CameraEventListener;

import executors.CameraExecutor;

import framework.FrameworkOpenHelper;

import functions.Transformer;

import futures.Futures;
import futures.TimeoutFuture;
import futures.ValueConverter;

import gestures.PinchEvent;

import graphics.EdgeInsets;

import insets.InsetsListener;
import insets.WindowInsetsCompat;

import app.kiosk.feedback.SettingsBinding;

import listenable.FutureResult;

import logging.Logger;

import processing.FutureHolder;
import processing.SurfaceOutput;

import app.config.AppticsModule;

import room.RoomCallback;

import app.kiosk.ui.LowBatteryActivity;

import app.session.BiometricCompat;

import sqlite.DatabaseConfiguration;
import sqlite.DatabaseOpener;
import sqlite.SqliteDatabase;

import app.analytics.engagement.ResourceStrings;

import support.AppticsModuleActivityHolder;
import support.DialogBuilder;
import support.DialogParams;

import tasks.TaskCompleteListener;

import app.observer.AppUpdateEvent;
import app.observer.AppUpdateHelper;
import updates.AppUpdateModule;
import updates.AppUpdateObserver;
import updates.UpdateInfo;

import video.StreamCallback;

import java.util.LinkedHashSet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;

public final class CallbackDispatcher
        implements Mapper,
                CompleterAttacher,
                ValueConverter,
                InsetsListener,
                ImageAvailableListener,
                TaskCompleteListener,
                CameraEventListener,
                ActivityResultCallback,
                DatabaseOpener {

    // Selects which of the merged callback behaviours this instance performs.
    public final int kind;
    /**
     * The object each callback acts on; its runtime class must be the one the chosen kind casts
     * to.
     */
    public final Object target;

    /**
     * Stores the pair as given, with no check that kind and target agree.
     */
    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 6 hands the latest image to a SettingsBinding, or fails that binding's pending capture
     * request when no image can be had; every other kind offers the image to a ZslControl sink.
     */
    @Override
    public void onImageAvailable(ImageReaderProxy imageReader) {
        switch (kind) {
            // A null image and an IllegalStateException lead to the same failure handling; the
            // only difference is whether the CaptureException carries a cause.
            case 6: {
                SettingsBinding binding = (SettingsBinding) target;
                // Declared outside the try so the catch block can use it; only the catch path ever
                // sets it.
                int released = 0;
                try {
                    // A null result means the reader had no image queued, which is treated as a
                    // failed capture rather than ignored.
                    ImageData image = imageReader.acquireLatestImage();
                    if (image != null) {
                        binding.handleImage(image);
                    } else {
                        // With no pending request there is nothing to fail, and the missing image
                        // is dropped silently.
                        ImageRequest request = (ImageRequest) binding.pendingRequest;
                        if (request != null) {
                            // The id is saved and compared again after the main-thread check, so
                            // the error is applied only if the same request is still pending; if
                            // it was replaced meanwhile, the error is discarded.
                            int requestId = request.id;
                            CaptureException error = new CaptureException(
                                    "Failed to acquire latest image",
                                    null
                            );
                            Threads.checkMainThread();
                            ImageRequest current = (ImageRequest) binding.pendingRequest;
                            if (current != null && current.id == requestId) {
                                RequestState state = current.state;
                                Processor processor = state.processor;
                                Threads.checkMainThread();
                                // A closed state means the request has already finished, so it is
                                // not failed a second time.
                                if (!state.closed) {
                                    Threads.checkMainThread();
                                    // Takes one pending slot when any remain, for example
                                    // pendingCount 2 becomes 1 with acquired set to 1; with
                                    // pendingCount 0 nothing is taken and the error goes to the
                                    // processor's executor instead.
                                    int pending = processor.pendingCount;
                                    int acquired;
                                    if (pending > 0) {
                                        processor.pendingCount = pending - 1;
                                        acquired = 1;
                                    } else {
                                        acquired = 0;
                                    }
                                    if (acquired == 0) {
                                        Threads.checkMainThread();
                                        // Only reached when no slot was taken, so the error goes
                                        // to the processor through its executor rather than
                                        // through the queue.
                                        processor.executor.execute(new ProcessTask(
                                                processor,
                                                error,
                                                0
                                        ));
                                    }
                                    // The state is closed, then its completer is failed with an
                                    // error that has a null cause in this branch.
                                    state.close();
                                    state.completer.fail(error);
                                    if (acquired != 0) {
                                        // The slot taken above goes back to the queue only when
                                        // one was actually taken, which keeps the count balanced.
                                        state.queue.release(processor);
                                    }
                                }
                            }
                        }
                    }
                } catch (IllegalStateException e) {
                    // Same handling as the null-image branch, except that the caught exception
                    // becomes the error's cause.
                    ImageRequest request = (ImageRequest) binding.pendingRequest;
                    if (request != null) {
                        int requestId = request.id;
                        CaptureException error = new CaptureException(
                                "Failed to acquire latest image",
                                e
                        );
                        Threads.checkMainThread();
                        ImageRequest current = (ImageRequest) binding.pendingRequest;
                        if (current != null && current.id == requestId) {
                            RequestState state = current.state;
                            Processor processor = state.processor;
                            Threads.checkMainThread();
                            if (!state.closed) {
                                Threads.checkMainThread();
                                int pending = processor.pendingCount;
                                // Unlike the other branch, this one writes the flag declared
                                // before the try, but the meaning is the same: 1 when a slot was
                                // taken.
                                if (pending > 0) {
                                    processor.pendingCount = pending - 1;
                                    released = 1;
                                }
                                if (released == 0) {
                                    Threads.checkMainThread();
                                    processor.executor.execute(new ProcessTask(
                                            processor,
                                            error,
                                            0
                                    ));
                                }
                                state.close();
                                state.completer.fail(error);
                                if (released != 0) {
                                    state.queue.release(processor);
                                }
                            }
                        }
                    }
                }
                // Ends kind 6 so control does not fall into the ZSL handling below.
                return;
            }
            default: {
                // For ZslControl, a null image is skipped and an IllegalStateException is only
                // logged; no request is failed and nothing is rethrown.
                ZslControl zslControl = (ZslControl) target;
                try {
                    ImageData image = imageReader.acquireLatestImage();
                    if (image != null) {
                        zslControl.sink.offer(image);
                    }
                } catch (IllegalStateException e) {
                    Logger.logError("ZslControlImpl",
                            "Failed to acquire latest image IllegalStateException = "
                                    + e.getMessage());
                }
                return;
            }
        }
    }

    /**
     * The input must be a Long; any other type throws ClassCastException at the cast.
     */
    @Override
    public Object map(Object value) {
        return ((TimeFormatter) target).format((Long) value);
    }

    /**
     * Handles the result of an update-info task. Kind 9 serves an AppticsModuleActivityHolder with
     * update type 1 and request code 500. Any other kind serves a LowBatteryActivity with update
     * type 0 and request code 501, and can also complete an update that is already installed.
     */
    @Override
    public void onTaskComplete(Task task) {
        switch (kind) {
            case 9: {
                AppticsModuleActivityHolder activity = (AppticsModuleActivityHolder) target;
                // A failed task is only logged when debug is enabled; getResult is not called on
                // it.
                if (task.isSuccessful()) {
                    AppUpdateInfo info = (AppUpdateInfo) task.getResult();
                    if (info != null) {
                        int availability = info.updateAvailability;
                        // Because && binds tighter than ||, the flow is skipped when availability
                        // is neither 2 nor 3, or when type 1 is not allowed. For example,
                        // availability 1 logs "no updates", while availability 3 with type 1
                        // allowed starts the flow.
                        if (availability != 2 && availability != 3
                                || info.isUpdateTypeAllowed(AppUpdateType.forType(1)) == null) {
                            LinkedHashSet modules = AppticsModule.modules;
                            if (ConfigFlags.isDebugEnabled()) {
                                Log.d("Zennonix Debug", "ZennonixAppUpdate - There are currently no updates available in the store.", null);
                            }
                        } else if (!activity.isFinishing() && !activity.isDestroyed()) {
                            try {
                                AppUpdateModule module = AppUpdateHelper.module;
                                ((AppUpdateManager) module.getAppInfo()).startUpdateFlow(info, 1, activity, 500);
                                UpdateInfo updateInfo = module.getUpdateInfo();
                                // The impression is tracked only when update info exists and its
                                // type is not the string "3".
                                if (updateInfo != null && !Intrinsics.areEqual(updateInfo.type, "3")) {
                                    AppUpdateModuleImpl moduleImpl = AppUpdateHelper.module;
                                    AppUpdateHelper.trackEvent(updateInfo.packageName, AppUpdateEvent.IMPRESSION);
                                }
                            } catch (IntentSender.SendIntentException e) {
                                // The send failure is printed and, in debug builds, logged with
                                // its stack trace; it is not rethrown, so the callback returns
                                // normally.
                                e.printStackTrace();
                                String message = "ZennonixAppUpdate: \n ".concat(CompatBase.stackTraceToString(e));
                                LinkedHashSet modules = AppticsModule.modules;
                                if (ConfigFlags.isDebugEnabled()) {
                                    Log.e("Zennonix Debug", message, null);
                                }
                            }
                        } else {
                            LinkedHashSet modules = AppticsModule.modules;
                            if (ConfigFlags.isDebugEnabled()) {
                                Log.d("Zennonix Debug", "ZennonixAppUpdate - The activity has been finished or destroyed.", null);
                            }
                        }
                    }
                } else {
                    LinkedHashSet modules = AppticsModule.modules;
                    if (ConfigFlags.isDebugEnabled()) {
                        Log.d("Zennonix Debug", "ZennonixAppUpdate - The update information task has failed.", null);
                    }
                }
                return;
            }
            default: {
                LowBatteryActivity activity = (LowBatteryActivity) target;
                if (task.isSuccessful()) {
                    AppUpdateInfo info = (AppUpdateInfo) task.getResult();
                    if (info != null) {
                        // Unlike kind 9, only availability 2 qualifies here, and update type 0
                        // must be allowed.
                        if (info.updateAvailability == 2
                                && info.isUpdateTypeAllowed(AppUpdateType.forType(0)) != null) {
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                try {
                                    AppUpdateModule module = AppUpdateHelper.module;
                                    AppUpdateManagerBase managerBase = module.getAppInfo();
                                    AppUpdateObserver observer = AppUpdateHelper.observer;
                                    AppUpdateManager manager = (AppUpdateManager) managerBase;
                                    // The observer is registered under the manager's lock before
                                    // startUpdateFlow runs, so it is already in place when the
                                    // flow begins.
                                    synchronized (manager) {
                                        manager.listenerRegistry.register(observer);
                                    }
                                    ((AppUpdateManager) module.getAppInfo()).startUpdateFlow(info, 0, activity, 501);
                                    UpdateInfo updateInfo = module.getUpdateInfo();
                                    // Here the impression is tracked for any non-null update info,
                                    // with no type filter.
                                    if (updateInfo != null) {
                                        AppUpdateModuleImpl moduleImpl = AppUpdateHelper.module;
                                        AppUpdateHelper.trackEvent(updateInfo.packageName, AppUpdateEvent.IMPRESSION);
                                    }
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                    String message = "ZennonixAppUpdate: \n ".concat(CompatBase.stackTraceToString(e));
                                    LinkedHashSet modules = AppticsModule.modules;
                                    if (ConfigFlags.isDebugEnabled()) {
                                        Log.e("Zennonix Debug", message, null);
                                    }
                                }
                            } else {
                                LinkedHashSet modules = AppticsModule.modules;
                                if (ConfigFlags.isDebugEnabled()) {
                                    Log.d("Zennonix Debug", "ZennonixAppUpdate - The activity has been finished or destroyed.", null);
                                }
                            }
                        } else if (info.installStatus == 11) {
                            ((AppUpdateManager) AppUpdateHelper.module.getAppInfo()).completeUpdate();
                            LinkedHashSet modules = AppticsModule.modules;
                            if (ConfigFlags.isDebugEnabled()) {
                                Log.d("Zennonix Debug", "ZennonixAppUpdate - The installation status is set to \"downloaded\".", null);
                            }
                        } else {
                            // Reached when availability is not 2 or type 0 is not allowed, and the
                            // install status is not 11.
                            LinkedHashSet modules = AppticsModule.modules;
                            if (ConfigFlags.isDebugEnabled()) {
                                Log.d("Zennonix Debug", "ZennonixAppUpdate - There are currently no updates available in the store.", null);
                            }
                        }
                    }
                } else {
                    LinkedHashSet modules = AppticsModule.modules;
                    if (ConfigFlags.isDebugEnabled()) {
                        Log.d("Zennonix Debug", "ZennonixAppUpdate - The update information task has failed.", null);
                    }
                }
                return;
            }
        }
    }

    /**
     * Pads the toolbar on its left, top and right, and the app list on its left, right and bottom,
     * using the insets of type 143. Each view keeps its own padding on the remaining side. The
     * same insets object is returned unchanged.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        ZennonixAlviTiaActivity activity = (ZennonixAlviTiaActivity) target;
        // One set of insets feeds both views, so the toolbar clears the top edge and the list
        // clears the bottom edge.
        EdgeInsets cutout = insets.impl.getInsets(143);
        View toolbar = (Toolbar) activity.p0.getValue();
        int right = cutout.right;
        int left = cutout.left;
        int top = cutout.top;
        toolbar.setPadding(left, top, right, toolbar.getPaddingBottom());
        View appsList = (RecyclerView) activity.r0.getValue();
        int bottom = cutout.bottom;
        appsList.setPadding(left, appsList.getPaddingTop(), right, bottom);
        return insets;
    }

    /**
     * Opens the database named in the configuration through FrameworkOpenHelper, with both boolean
     * flags set to true.
     */
    @Override
    public SqliteDatabase openDatabase(DatabaseConfiguration configuration) {
        Context context = (Context) target;
        String name = configuration.name;
        RoomCallback callback = configuration.callback;
        // A null or empty name is rejected before any helper is created.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new FrameworkOpenHelper(context, name, callback, true, true);
    }

    /**
     * Handles the camera permission result: when granted, the camera starts; otherwise a dialog
     * prompts the user to enable camera access in settings.
     */
    @Override
    public void onActivityResult(Object result) {
        CameraActivity cameraActivity = (CameraActivity) target;
        // A null result would throw NullPointerException when it is unboxed in the if below.
        Boolean granted = (Boolean) result;
        if (granted) {
            cameraActivity.startCamera();
            return;
        }
        DialogBuilder builder = new DialogBuilder(cameraActivity, R.style.KioskAlertDialogStyle);
        String message = ResourceStrings.getString(R.string.enable_camera_settings, "getString(...)");
        ((DialogParams) builder.params).message = message;
        // The positive button reuses DialogActionListener with kind 3 and the camera activity; the
        // negative button has no listener.
        builder.setPositiveButton(R.string.ok, new DialogActionListener(3, cameraActivity));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Only PinchEvent is handled; any other event is ignored. A pinch zooms only when a controller
     * is attached and pinch-to-zoom is enabled.
     */
    public void onCameraEvent(CameraEvent event) {
        PreviewView previewView = (PreviewView) target;
        if (event instanceof PinchEvent) {
            CameraController cameraController = previewView.c0;
            if (cameraController != null) {
                float scale = ((PinchEvent) event).scale;
                if (!cameraController.isAttached()) {
                    Logger.logWarning("CameraController", "Use cases not attached to camera.");
                } else if (!cameraController.pinchToZoomEnabled) {
                    Logger.logDebug("CameraController", "Pinch to zoom disabled.");
                } else {
                    Logger.logDebug("CameraController", "Pinch to zoom with scale: " + scale);
                    Threads.checkMainThread();
                    // With no zoom state available yet, the pinch is ignored. For scale at or
                    // below 1, the factor is 1 - (1 - scale) * 2: scale 0.9 gives 0.8, so ratio
                    // 2.0 becomes 1.6. Scale 0.4 gives a factor of -0.2, and the negative result
                    // is clamped up to the minimum ratio.
                    ZoomState zoomState = (ZoomState) cameraController.zoomState.getValue();
                    if (zoomState != null) {
                        // The pinch scale is amplified before it is applied to the current ratio.
                        cameraController.setZoomRatio(
                                Math.min(
                                        Math.max(zoomState.getZoomRatio()
                                                * (scale > 1.0F
                                                        ? FloatMath.remap(scale, 1.0F, 2.0F, 1.0F)
                                                        : 1.0F - (1.0F - scale) * 2.0F),
                                                zoomState.getMinZoomRatio()),
                                        zoomState.getMaxZoomRatio()));
                    }
                }
            }
        } else {
        }
    }

    /**
     * Each kind stores the completer on its target or passes it to a task, then returns a label
     * string describing the future. Most kinds leave the completer pending for later code to
     * complete.
     */
    @Override
    public Object attachCompleter(Completer completer) {
        switch (kind) {
            case 1: {
                DataFetcher dataFetcher = (DataFetcher) target;
                // The fetch runs on the fetcher's executor as SettingItem kind 5, which receives
                // the completer.
                dataFetcher.fetcher.executor.execute(new SettingItem(dataFetcher, 5, completer));
                return "fetchData";
            }
            case 5:
                ((FrameHolder) target).pendingFrame.set(completer);
                return "textureViewImpl_waitForNextFrame";
            case 7: {
                NonFatalTracker nonFatalTracker = (NonFatalTracker) target;
                // Assigning under the tracker's lock keeps the write ordered with other code that
                // holds the same lock. Returning inside the block still releases the lock.
                synchronized (nonFatalTracker.lock) {
                    nonFatalTracker.completer = completer;
                    return "CameraRepository-deinit";
                }
            }
            case 8: {
                BiometricCompat biometricCompat = (BiometricCompat) target;
                com.bumptech.glide.e_2.s().execute(new SettingItem(biometricCompat, 29, completer));
                // The label includes the uptime at attach time, so two fetches on the same object
                // can be told apart.
                return biometricCompat + " [fetch@" + SystemClock.uptimeMillis() + "]";
            }
            case 13: {
                FutureHolder futureHolder = (FutureHolder) target;
                // This kind only stores the completer and labels the future with the holder's hash
                // code.
                futureHolder.value = completer;
                return "SettableFuture hashCode: " + futureHolder.hashCode();
            }
            case 14:
                ((SurfaceOutput) target).closeFuture = completer;
                return "SurfaceOutputImpl close future complete";
            case 18: {
                AeControl aeControl = (AeControl) target;
                // The completer is stored for the camera's precapture, and the trigger flag is set
                // right after it.
                aeControl.camera.precaptureFuture.set(completer);
                aeControl.state.triggered = true;
                return "AePreCapture";
            }
            case 19: {
                ((CaptureController) target).session.executor.shutdown();
                completer.set(null);
                return "invokePostCaptureFuture";
            }
            case 20:
                ((CaptureSubmitter) target).submit(new CaptureCallback(completer, 0));
                return "submitStillCapture";
            case 22:
                ((PrecaptureResult) target).value = completer;
                return "waitFor3AResult";
            case 23: {
                CameraAvailabilityMonitor availabilityMonitor = (CameraAvailabilityMonitor) target;
                // The availability fetch runs on the monitor's executor as TaskRunner kind 23.
                availabilityMonitor.executor.execute(new TaskRunner(availabilityMonitor, 23, completer));
                return "FetchData for CameraAvailability";
            }
            case 24: {
                AeTrigger aeTrigger = (AeTrigger) target;
                // The AE precapture trigger runs on the trigger's executor as TaskRunner kind 24.
                aeTrigger.executor.execute(new TaskRunner(aeTrigger, 24, completer));
                return "triggerAePrecapture";
            }
            case 27: {
                VideoStreamSession videoStreamSession = (VideoStreamSession) target;
                Integer hashCode = completer.hashCode();
                ((StreamOptions) videoStreamSession.builder.options).map.put("androidx.camera.video.VideoCapture.streamUpdate", hashCode);
                // This flag is shared by the stream callback and the cancellation listener created
                // next.
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                StreamCallback streamCallback = new StreamCallback(atomicBoolean, completer, videoStreamSession);
                // The cancellation listener is registered with a direct executor before the stream
                // callback is added to the builder.
                completer.addCancellationListener(new StreamUpdateCallback(atomicBoolean, videoStreamSession, streamCallback, 21), CameraXExecutors.directExecutor());
                videoStreamSession.builder.addCallback(streamCallback);
                // The label shows the hash code in hex; a hash code of 255 gives
                // "androidx.camera.video.VideoCapture.streamUpdate[0xff]".
                return String.format("%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate",
                        completer.hashCode());
            }
            default: {
                // Any kind not listed above expects a CompletionRecord and only stores the
                // completer on it.
                CompletionRecord completionRecord = (CompletionRecord) target;
                completionRecord.completer = completer;
                return "RequestCompleteListener[" + completionRecord + "]";
            }
        }
    }

    /**
     * Behaves exactly like the two-argument constructor; the first argument is never read.
     */
    public CallbackDispatcher(Object ignored, int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 2 delegates the input to a Transformer. Every other kind treats the input as a Boolean
     * flag that decides whether to run an AE precapture and return its future.
     */
    @Override
    public FutureResult apply(Object input) {
        switch (kind) {
            case 2:
                return (FutureResult) ((Transformer) target).transform(input);
            default: {
                PrecaptureFactory factory = (PrecaptureFactory) target;
                Boolean enabled = (Boolean) input;
                FutureResult result;
                // Using Boolean.TRUE.equals makes a null input behave like false, so it returns
                // Futures.EMPTY instead of throwing.
                if (Boolean.TRUE.equals(enabled)) {
                    long timeoutNanos = factory.timeoutNanos;
                    ScheduledExecutorService scheduler = factory.scheduler;
                    Camera2Session session = factory.session;
                    ListenerAdapter listenerAdapter = new ListenerAdapter(19);
                    // TimeUnit conversion truncates: 1,500,000,000 ns becomes 1500 ms, and 999,999
                    // ns becomes 0 ms.
                    long timeoutMillis = TimeUnit.NANOSECONDS.toMillis(timeoutNanos);
                    PrecaptureResult precaptureResult = new PrecaptureResult(listenerAdapter);
                    // The precapture result is submitted to the session before the listener is
                    // attached to its future.
                    session.submit(precaptureResult);
                    TaskRunner taskRunner = new TaskRunner(session, 22, precaptureResult);
                    CameraExecutor executor = session.executor;
                    ResultFuture resultFuture = precaptureResult.result;
                    // TaskRunner kind 22 runs on the session's executor once the precapture result
                    // future finishes.
                    resultFuture.target.addListener(taskRunner, executor);
                    // The precapture future is wrapped in a TimeoutFuture built from the scheduler
                    // and the millisecond timeout before it is returned.
                    result = com.bumptech.glide.c_2.n(new TimeoutFuture(resultFuture, scheduler, timeoutMillis, 1));
                } else {
                    // When precapture is not requested, the shared EMPTY future is returned, and
                    // no request is submitted.
                    result = Futures.EMPTY;
                }
                return result;
            }
        }
    }
}
