/*
 * One click handler shared by several screens, where type selects the action and fixes what owner
 * and data must hold. Type 0 opens or installs a promoted app and records a tracking event, 1
 * removes a feedback attachment, 2 starts an app update from a dialog, 3 deletes the last PIN
 * digit, 4 takes a camera photo, 5 saves a region choice, and any other value retakes a photo from
 * the result screen. The casts run at click time, so a listener built with the wrong owner or data
 * for its type fails with ClassCastException only when tapped.
 */
package app.alvitia;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.zennonix.sync.PromptInfo;
import app.biometric.KioskUtils;
import app.binding.BindingFactory;
import app.config.AppticsUtils;
import app.logging.ZennonixLogger;
import app.observer.AppUpdateData;
import app.observer.AppUpdateEvent;
import app.observer.AppUpdateHelper;
import app.observer.AppUpdatePrompt;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import zennonix.ui.binding.CameraScreenBinding;

import androidx.camera.view.CameraController;

import androidx.camera.core.ImageCapture;


import androidx.core.content.ContextCompat;

import com.zoho.zennonix.alvitia.ZennonixAlviTia;
import com.zoho.zennonix.alvitia.ZennonixAlviTiaActivity;
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;
import com.zoho.people.kiosk.PeopleKioskApplication;
import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.activities.AdminLockPinActivity;
import com.zoho.people.kiosk.activities.CameraActivity;
import com.zoho.people.kiosk.activities.PortalInputActivity;
import com.zoho.people.kiosk.activities.ResultActivity;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$CameraActions;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$Debug;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$PhotoResult;

import engagement.EngagementTracker;

import analytics.ZennonixEventProtocol;

import app.model.AppticsAppInfo;


import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;

import androidx.recyclerview.widget.RecyclerView.Adapter;

import kotlin.text.StringsKt;

import app.analytics.tracking.EventTracker;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.zoho.people.kiosk.KioskHelpers;

public final class CrossPromoClickListener implements View.OnClickListener {
    /**
     * Created when the class is first loaded. With one worker thread, callbacks from successive
     * captures never run concurrently and keep their submission order.
     */
    private static final ExecutorService CAPTURE_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Its class depends on type, for example a CrossPromoViewHolder for type 0 and a
     * CameraScreenBinding for type 4.
     */
    public final Object owner;
    public final int type;
    /**
     * Paired with owner by type, for example the CrossPromoAppInfo for type 0 and the array of PIN
     * dot views for type 3.
     */
    public final Object data;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (type) {
            case 0:
                CrossPromoViewHolder crossPromoViewHolder = (CrossPromoViewHolder) owner;
                CrossPromoAppInfo crossPromoAppInfo = (CrossPromoAppInfo) data;
                ZennonixAlviTiaActivity activity = crossPromoViewHolder.activity;
                long crossPromoId = crossPromoAppInfo.crossPromoId;
                String packageName = crossPromoAppInfo.packageName;
                boolean isAppInstalled = crossPromoAppInfo.isAppInstalled;
                activity.getClass();
                if (isAppInstalled) {
                    Intent launchIntentForPackage = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                    // With no launcher intent the method returns before building the tracking
                    // event, so such a tap is not recorded.
                    if (launchIntentForPackage == null) {
                        return;
                    }
                    launchIntentForPackage.addFlags(268435456);
                    activity.startActivity(launchIntentForPackage);
                } else {
                    // Apps that are not installed open the store details page, whose URL is built
                    // by appending the package name to the fixed prefix.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=".concat(packageName)));
                    intent.setFlags(268435456);
                    activity.startActivity(intent);
                }
                long currentTimeMillis = System.currentTimeMillis();
                // Status is 1 when the app was already installed and 0 when the store page was
                // opened. The timestamp is taken after the activity is started.
                CrossPromoTrackingEvent crossPromoTrackingEvent = new CrossPromoTrackingEvent(crossPromoId, currentTimeMillis, isAppInstalled ? 1 : 0);
                ZennonixAlviTia.INSTANCE.getClass();
                ((EngagementTracker) ZennonixAlviTia.promoRepository).enqueue(crossPromoTrackingEvent);
                return;
            case 1:
                IZAFeedbackActivity this$0 = (IZAFeedbackActivity) owner;
                AppticsAppInfo attachment = (AppticsAppInfo) data;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(attachment, "$attachment");
                ZennonixFeedbackViewModel zennonixFeedbackViewModel = this$0.viewModel;
                if (zennonixFeedbackViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                // Only the view-model list changes here, and updateAttachmentViews then redraws
                // the header and list from it. Any lateinit field that is still unset throws
                // instead.
                zennonixFeedbackViewModel.attachments.remove(attachment);
                TextView textView = this$0.attachmentHeader;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("attachmentHeader");
                    throw null;
                }
                RecyclerView recyclerView = this$0.attachmentsList;
                if (recyclerView != null) {
                    this$0.updateAttachmentViews(textView, recyclerView);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("attachmentsList");
                    throw null;
                }
            case 2:
                final AppUpdatePrompt this$02 = (AppUpdatePrompt) owner;
                AppCompatDialog this_apply = (AppCompatDialog) data;
                Intrinsics.checkNotNullParameter(this_apply, "$this_apply");
                AppCompatActivity hostActivity = this$02.getHostActivity();
                AppUpdateData updateData = this$02.getUpdateData();
                Intrinsics.checkNotNullExpressionValue(updateData, "updateData");
                AppUpdateHelper.startUpdate(hostActivity, updateData);
                AppUpdateHelper.sendEvent(this$02.getUpdateData().updateId, AppUpdateEvent.UPDATE_CLICKED);
                // When the update option is the string "3", the dialog stays open after the click.
                // Any other option dismisses it, and in both cases the update has already been
                // started and the click event sent.
                if (!Intrinsics.areEqual(this$02.getUpdateData().option, "3")) {
                    this_apply.dismiss();
                    return;
                }
                return;
            case 3:
                AdminLockPinActivity this$03 = (AdminLockPinActivity) owner;
                View[] pinPrivewArray = (View[]) data;
                // Acts only when a digit has been entered. For enteredPin "123", the dot at index
                // 2 gets the unfilled drawable and the PIN becomes "12". The array must hold at
                // least as many views as the PIN has digits.
                if (this$03.enteredPin.length() > 0) {
                    View view2 = pinPrivewArray[this$03.enteredPin.length() - 1];
                    Drawable drawable = ContextCompat.getDrawable(PeopleKioskApplication.instance, R.drawable.circle_unfilled_admin_lock);
                    Intrinsics.checkNotNull(drawable);
                    view2.setBackground(drawable);
                    String str = this$03.enteredPin;
                    Intrinsics.checkNotNullParameter(str, "<this>");
                    int lastIndex = str.length() - 1;
                    // drop the last entered digit
                    this$03.enteredPin = StringsKt.take(str, lastIndex >= 0 ? lastIndex : 0);
                    return;
                }
                return;
            case 4:
                CameraScreenBinding this_apply2 = (CameraScreenBinding) owner;
                CameraActivity this$04 = (CameraActivity) data;
                // Shows the switcher and locks input before the capture starts, so both are
                // already set when the callback runs.
                this_apply2.switcher.setVisibility(View.VISIBLE);
                this$04.isInputLocked = true;
                CameraScreenBinding binding = this$04.getBinding();
                final Ref.ObjectRef pushStatsBatch = new Ref.ObjectRef();
                // Every capture writes to the same fixed file in the cache directory, replacing
                // the previous photo. The ObjectRef lets the PromptInfo callback reach the file
                // that was written.
                pushStatsBatch.element = new File(this$04.getCacheDir(), "IMAGE_FILE_NAME.webp");
                CameraController cameraController = this$04.cameraController;
                // Throws if the activity has no camera controller yet.
                Intrinsics.checkNotNull(cameraController);
                File file = (File) pushStatsBatch.element;
                ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(file).build();
                // One shared single-thread executor serves every tap, and the capture callback runs
                // on it.
                PromptInfo promptInfo = new PromptInfo(this$04, pushStatsBatch, binding, 10);
                cameraController.takePicture(outputFileOptions, CAPTURE_EXECUTOR, promptInfo);
                ZennonixEventProtocol eventProtocol = ZAEvents$CameraActions.capturePhoto;
                Intrinsics.checkNotNullParameter(eventProtocol, "eventProtocol");
                // The capture event goes to the logger unless it is the logWithoutPII debug event,
                // and it is tracked either way. The default branch follows the same pattern for
                // the retake event.
                if (eventProtocol != ZAEvents$Debug.logWithoutPII) {
                    ZennonixLogger.dispatch(new BindingFactory(16, eventProtocol));
                }
                EventTracker.track(eventProtocol.getValue(), eventProtocol.getGroupId(), null);
                return;
            case 5:
                PromptInfo promptInfo2 = (PromptInfo) owner;
                PortalInputActivity this$05 = (PortalInputActivity) data;
                // Stores the tag of the tapped image view as the selected region. A view with no
                // tag throws NullPointerException at toString.
                KioskUtils.putStringPreference("PERM_SELECTED_REGION", ((AppCompatImageView) promptInfo2.payload).getTag().toString());
                // Clears the cached API client once the region preference has changed, then
                // notifies the adapter so every row is rebound.
                KioskHelpers.cachedApiClient = null;
                Adapter regionAdapter = this$05.adapter;
                if (regionAdapter != null) {
                    regionAdapter.notifyDataSetChanged();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("regionAdapter");
                    throw null;
                }
            default:
                ResultActivity this$06 = (ResultActivity) owner;
                Ref.BooleanRef isCheckIn = (Ref.BooleanRef) data;
                ZennonixEventProtocol eventProtocol2 = ZAEvents$PhotoResult.retake;
                Intrinsics.checkNotNullParameter(eventProtocol2, "eventProtocol");
                if (eventProtocol2 != ZAEvents$Debug.logWithoutPII) {
                    ZennonixLogger.dispatch(new BindingFactory(16, eventProtocol2));
                }
                EventTracker.track(eventProtocol2.getValue(), eventProtocol2.getGroupId(), null);
                Intent intent2 = new Intent(this$06, (Class<?>) CameraActivity.class);
                // Passes the current value of the shared isCheckIn flag to the new camera screen.
                intent2.putExtra("isCheckIn", isCheckIn.element);
                // finish only schedules this activity's teardown, so the startActivity call after
                // it still runs.
                this$06.finish();
                this$06.startActivity(intent2);
                return;
        }
    }

    /**
     * Stores its three arguments as given. Nothing checks that they match type.
     */
    public CrossPromoClickListener(Object owner, int type, Object data) {
        this.type = type;
        this.owner = owner;
        this.data = data;
    }
}
