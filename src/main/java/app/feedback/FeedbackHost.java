package app.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import settings.ModuleConfig;

/**
 * Services the feedback code needs from its host module. Callers treat getCurrentActivity as
 * possibly null.
 */
public interface FeedbackHost {
	Context 				getContext();

	SharedPreferences 		getPreferences();

	DeviceMetaInfo 			getDeviceMetaInfo();

	Activity 				getCurrentActivity();

	ModuleConfig 			getConfig();
}
