/*
 * What the feedback code needs from its host module: context, preferences, device meta info, the
 * current activity and the feedback repository. Callers treat the current activity as possibly
 * null.
 */
package app.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.kiosk.feedback.FeedbackRepository;

public interface FeedbackHost {
	Context 				getContext();

	SharedPreferences 		getPreferences();

	DeviceMetaInfo 			getDeviceMetaInfo();

	Activity 				getCurrentActivity();

	FeedbackRepository 		getConfig();
}
