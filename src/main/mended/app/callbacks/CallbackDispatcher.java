// The mended copy of src/main/java/app/callbacks/CallbackDispatcher.java: R8 merged CameraX, camera2,
// video, Room (no-backup open helper) and arch internals into it (image, pinch, completer and future
// callbacks, built by no project code); they are dropped here and the first-commit file keeps them.
package app.callbacks;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.zoho.apptics.appupdates.AppUpdateModuleImpl;
import com.zoho.zennonix.alvitia.ZennonixAlviTiaActivity;
import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.activities.CameraActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

import kotlin.jvm.internal.Intrinsics;

import app.compat.CompatBase;

import config.ConfigFlags;

import app.feedback.DialogActionListener;

import androidx.core.graphics.Insets;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.config.AppticsModule;

import app.kiosk.ui.LowBatteryActivity;

import app.analytics.engagement.ResourceStrings;

import app.observer.AppUpdateEvent;
import app.observer.AppUpdateHelper;
import updates.AppUpdateModule;
import updates.AppUpdateObserver;
import updates.UpdateInfo;

import java.util.LinkedHashSet;

/**
 * Holds one of several callbacks, picked by kind, and a target that each path casts to its own
 * type. onComplete handles an app-update info task, with kind 9 taking the first path and any
 * other kind the second. onApplyWindowInsets and onActivityResult ignore kind and expect a fixed
 * target type.
 */
public final class CallbackDispatcher
        implements OnApplyWindowInsetsListener,
                OnCompleteListener,
                ActivityResultCallback {

    // Selects which of the merged callback behaviours this instance performs.
    public final int kind;
    /**
     * The target is cast on each call, so a target of the wrong type fails only when the callback
     * fires, not at construction.
     */
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onComplete(Task task) {
        // In both branches, messages reach Log only when ConfigFlags.isDebugEnabled returns true.
        // A successful task whose result is null falls through with nothing logged or started.
        switch (kind) {
            case 9: {
                Activity activity = (Activity) target;
                if (task.isSuccessful()) {
                    AppUpdateInfo info = (AppUpdateInfo) task.getResult();
                    if (info != null) {
                        int availability = info.updateAvailability();
                        // && binds tighter than ||, so this reads as (availability is neither 2
                        // nor 3) or (update type 1 is not allowed). For example, availability 3
                        // with type 1 allowed skips this branch and goes on to start the flow.
                        if (availability != 2 && availability != 3
                                || !info.isUpdateTypeAllowed(1)) {
                            // Reading the static field makes sure the module class is initialised
                            // before the debug flag is checked.
                            LinkedHashSet modules = AppticsModule.modules;
                            if (ConfigFlags.isDebugEnabled()) {
                                Log.d("Zennonix Debug", "ZennonixAppUpdate - There are currently no updates available in the store.", null);
                            }
                        } else if (!activity.isFinishing() && !activity.isDestroyed()) {
                            // The flow is started only for an activity that is neither finishing
                            // nor destroyed; the else branch below logs and does nothing else.
                            try {
                                // getAppInfo's result is cast to AppUpdateManager, and the flow
                                // starts with update type 1 and request code 500. That code is how
                                // the activity tells this path's result apart from the 501 used by
                                // the other path.
                                AppUpdateModule module = AppUpdateHelper.module;
                                ((AppUpdateManager) module.getAppInfo()).startUpdateFlowForResult(info, 1, activity, 500);
                                UpdateInfo updateInfo = module.getUpdateInfo();
                                // The impression is tracked only when update info exists and its
                                // type is not the string "3".
                                if (updateInfo != null && !Intrinsics.areEqual(updateInfo.type, "3")) {
                                    AppUpdateModuleImpl moduleImpl = AppUpdateHelper.module;
                                    AppUpdateHelper.trackEvent(updateInfo.packageName, AppUpdateEvent.IMPRESSION);
                                }
                            } catch (IntentSender.SendIntentException e) {
                                // A failed intent launch is printed and, when the debug flag is
                                // on, logged with its full stack trace. The callback then returns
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
                // Any kind but 9 comes here, so the target must be the low-battery activity or the
                // cast throws.
                LowBatteryActivity activity = (LowBatteryActivity) target;
                if (task.isSuccessful()) {
                    AppUpdateInfo info = (AppUpdateInfo) task.getResult();
                    if (info != null) {
                        // Unlike kind 9, this path accepts only availability 2 with update type 0,
                        // and it uses request code 501 below.
                        if (info.updateAvailability() == 2
                                && info.isUpdateTypeAllowed(0)) {
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                try {
                                    AppUpdateModule module = AppUpdateHelper.module;
                                    Object managerBase = module.getAppInfo();
                                    AppUpdateObserver observer = AppUpdateHelper.observer;
                                    AppUpdateManager manager = (AppUpdateManager) managerBase;
                                    // The observer is registered while holding the manager's
                                    // monitor and before the flow starts, so it is already in
                                    // place when install state changes begin.
                                    synchronized (manager) {
                                        manager.registerListener(observer);
                                    }
                                    ((AppUpdateManager) module.getAppInfo()).startUpdateFlowForResult(info, 0, activity, 501);
                                    // Here the impression is tracked for any non-null update info,
                                    // with no type check.
                                    UpdateInfo updateInfo = module.getUpdateInfo();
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
                        } else if (info.installStatus() == 11) {
                            ((AppUpdateManager) AppUpdateHelper.module.getAppInfo()).completeUpdate();
                            // Per the log below, install status 11 means downloaded, so
                            // completeUpdate is called first and the state is logged after it.
                            LinkedHashSet modules = AppticsModule.modules;
                            if (ConfigFlags.isDebugEnabled()) {
                                Log.d("Zennonix Debug", "ZennonixAppUpdate - The installation status is set to \"downloaded\".", null);
                            }
                        } else {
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

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        ZennonixAlviTiaActivity activity = (ZennonixAlviTiaActivity) target;
        // The left, top and right of these insets pad the toolbar, and the left, right and bottom
        // pad the list. Each view keeps its current padding on the remaining side.
        Insets cutout = insets.getInsets(143);
        View toolbar = (Toolbar) activity.toolbarLazy.getValue();
        int right = cutout.right;
        int left = cutout.left;
        int top = cutout.top;
        toolbar.setPadding(left, top, right, toolbar.getPaddingBottom());
        View appsList = (RecyclerView) activity.recyclerViewLazy.getValue();
        int bottom = cutout.bottom;
        appsList.setPadding(left, appsList.getPaddingTop(), right, bottom);
        return insets;
    }

    @Override
    public void onActivityResult(Object result) {
        CameraActivity cameraActivity = (CameraActivity) target;
        // A null result throws NullPointerException when it is unboxed in the if.
        Boolean granted = (Boolean) result;
        if (granted) {
            cameraActivity.startCamera();
            return;
        }
        // On refusal, a dialog shows the enable_camera_settings message. Its positive button hands
        // off to a DialogActionListener of kind 3 with this activity, and its negative button has
        // no listener of its own.
        AlertDialog.Builder builder = new AlertDialog.Builder(cameraActivity, R.style.KioskAlertDialogStyle);
        String message = ResourceStrings.getString(R.string.enable_camera_settings, "getString(...)");
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogActionListener(3, cameraActivity));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Behaves like the two-argument constructor; the first argument is discarded.
     */
    public CallbackDispatcher(Object ignored, int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
