/*
 * Dialog click handler that opens the image annotation screen on a screenshot file. It sends the
 * same previousScreenName, orientation and source extras as
 * FeedbackController.startFeedbackActivity, but with type "0", plus attachmentPosition -1 and the
 * file name.
 */
package app.feedback;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zoho.apptics.feedback.ui.IZAImageAnnotationActivity;

import config.ConfigFlags;

import app.config.AppticsModule;

import java.io.File;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;

public final class OpenBugReporterListener implements DialogInterface.OnClickListener {
   public final Activity activity;
   public final File file;

   public OpenBugReporterListener(Activity activity, File file) {
      this.activity = activity;
      this.file = file;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Uri.fromFile gives a file-scheme Uri for this.file's path.
      Uri it = Uri.fromFile(this.file);
      Intrinsics.checkNotNullExpressionValue(it, "Uri.fromFile(this)");
      Intent intent = new Intent(this.activity, IZAImageAnnotationActivity.class);
      intent.setData(it);
      intent.putExtra("attachmentPosition", -1);
      // This is the same name takeScreenshot uses for the PNG it writes in the cache directory.
      intent.putExtra("fileName", "ZohoZennonixReportBug.png");
      FeedbackHost host = FeedbackController.feedbackModule;
      Activity currentActivity = host.getCurrentActivity();
      String previousScreen = currentActivity != null ? currentActivity.getLocalClassName() : null;
      // With no current activity, the previous screen name is sent as an empty string.
      intent.putExtra("previousScreenName", previousScreen != null ? previousScreen : "");
      // Strings, as startFeedbackActivity sends them: the annotation screen hands them on to the
      // feedback form, which reads String extras (source 1, type 0).
      intent.putExtra("orientation", String.valueOf(host.getDeviceMetaInfo().orientation - 1));
      // The orientation extra above is shifted down by one, so a stored 1 is sent as "0" and a
      // stored 2 as "1".
      intent.putExtra("source", "1");
      intent.putExtra("type", "0");
      this.activity.startActivity(intent);
      LinkedHashSet modules = AppticsModule.modules;
      if (ConfigFlags.isDebugLoggingEnabled()) {
         Log.d("Zennonix Debug", "ZennonixFeedback - Open Bug Reporter.", null);
      }

   }
}
