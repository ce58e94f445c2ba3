/*
 * One dialog click handler whose action is chosen by kind. target holds the object that action
 * needs and is cast to match. Kinds 0 to 4 open the feedback form, record that the
 * unsupported-update alert was ignored, leave lock task mode, open this app's system settings
 * page, or start password setup. Any other kind runs target as a Function0.
 */
package app.feedback;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zoho.apptics.appupdates.AppUpdateModuleImpl;
import com.zoho.people.kiosk.activities.AdminSettingsActivity;
import com.zoho.people.kiosk.activities.CameraActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import app.kiosk.ui.AdminSettingsTask;
import app.kiosk.ui.ProgressVisibilityRunnable;

import app.observer.AppUpdateData;
import app.observer.AppUpdateEvent;
import app.observer.AppUpdateHelper;

import app.biometric.KioskUtils;

public final class DialogActionListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final Object target;

	public DialogActionListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppUpdateData data;
		AppUpdateModuleImpl module;
		Object v;
		switch (this.kind) {
			case 0:
				v = (Activity)this.target;
				// Kind 0: target must be an Activity, and the feedback form starts from it with
				// source "1".
				FeedbackController.startFeedbackActivity(FeedbackController.INSTANCE, (Activity)v, "1", 12);
				return;
			case 1:
				data = (AppUpdateData)this.target;
				module = AppUpdateHelper.updateModule;
				// Kind 1 persists nonSupportedUpdateAlertCancelled as true, then tracks the
				// ignored event for target's update info.
				AppUpdateHelper.updateModule.getPreferences().edit().putBoolean("nonSupportedUpdateAlertCancelled", true).apply();
				AppUpdateHelper.trackEvent(data.updateInfo, AppUpdateEvent.NON_SUPPORTED_UPDATED_ALERT_IGNORED);
				return;
			case 2:
				v = (AdminSettingsActivity)this.target;
				Intrinsics.checkNotNullParameter(dialog, "<unused var>");
				((AdminSettingsActivity)v).stopLockTask();
				((AdminSettingsActivity)v).getBinding().progress.post(new ProgressVisibilityRunnable(0, (AdminSettingsActivity)v));
				// Kind 2 stops lock task, posts a ProgressVisibilityRunnable to the progress view,
				// then hands AdminSettingsTask 5 to KioskUtils.runOnMainThread.
				KioskUtils.runOnMainThread(false, (Function0) new AdminSettingsTask(5, (AdminSettingsActivity)v));
				return;
			case 3:
				v = (CameraActivity)this.target;
				Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
				// Kind 3 opens this package's details page. The result returns to the camera
				// activity under request code 203.
				intent.setData(Uri.fromParts("package", ((CameraActivity)v).getPackageName(), (String)null));
				((CameraActivity)v).startActivityForResult(intent, 203);
				return;
			case 4:
				v = (androidx.appcompat.app.AppCompatActivity)this.target;
				Intrinsics.checkNotNullParameter(dialog, "<unused var>");
				((androidx.appcompat.app.AppCompatActivity)v).startActivity(new Intent("android.app.action.SET_NEW_PASSWORD"));
				return;
		}

		// Reached only for kinds outside 0 to 4, so target must then be a Function0.
		Function0 callback = (Function0)this.target;
		callback.invoke();
	}
}
