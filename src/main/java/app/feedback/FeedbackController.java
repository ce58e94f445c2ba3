package app.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl;
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;

import config.ConfigFlags;

import app.config.AppticsModule;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;



/**
 * Process-wide feedback state and helpers. Every field is static and shared by all callers.
 */
public final class FeedbackController {
   public static final FeedbackController INSTANCE = new FeedbackController();
   public static final ZennonixFeedbackModuleImpl feedbackModule = ZennonixFeedbackModuleImpl.INSTANCE;
   public static boolean isSetupDone;
   public static boolean isLogsEnabled;
   public static kotlin.jvm.functions.Function0 feedbackListener;
   public static float shakeScaleFactor = 1.5F;
   public static final String FEEDBACK_ROW_ID_KEY = "feedbackRowId";
   public static int lastRowId = -1;
   public static int maxRetries = 3;
   public static boolean isAutoCaptureEnabled = true;
   public static final boolean isScreenshotAllowed = true;
   public static final LazyFeedbackProvider defaultProvider = LazyFeedbackProvider.NULL_INSTANCE;
   public static final boolean isDiagnosticsEnabled = true;

   /** Whether the feedback module is on; the shake row and the shake hook read it. */
   public static boolean enabled = true;
   public static boolean isEnabled = true;
   public static boolean isShakeEnabled = true;
   /** The module whose preferences hold the shake flag (the feedback module). */
   public static final FeedbackHost preferenceStore = feedbackModule;
   public static final FeedbackHost prefsProvider = feedbackModule;
   public static final String rowIdKey = FEEDBACK_ROW_ID_KEY;
   /** The latest feedback settings the update fetch published (screen-recording settings). */
   public static volatile Object feedbackConfig;
   /** Told when the shake flag is switched from the shake dialog, so the settings row can follow. */
   public static kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> shakeSwitchListener;
   /** The account list of the feedback form starts with "Anonymous"; a kiosk has no personal account. */
   public static boolean allowAnonymous = true;
   /** Only a saved email that looks like an email address is offered as an account. */
   public static boolean validateEmail = true;
   /** The account list ends with "Choose account", which opens the system account chooser. */
   public static boolean showAccountChooser = false;

   /** Listens for shakes while the feedback module is on. */
   public static void startShakeFeedback() {
      if (isEnabled && isShakeEnabled) {
         app.shake.ShakeComponents.getRegistrar().registerShakeListener();
      }
   }

   /**
    * The signed-in portal's account changed: the saved feedback draft of the previous account is
    * dropped and the feedback account becomes this email under this portal.
    */
   public static void clearPortalViewStorage(String email, String portal) {
      feedbackModule.getPreferences().edit().remove("savedFeedbackState")
              .putString("accountEmail", email).putString("accountPortal", portal).apply();
   }

   /**
    * Opens IZAFeedbackActivity. If there is no current activity, or it has no name,
    * previousScreenName is "".
    */
   public static final void startFeedbackActivity(FeedbackController controller, Activity activity, String source, int defaultActionDialog) {
      Intent intent = new Intent(activity, IZAFeedbackActivity.class);
      FeedbackHost host = feedbackModule;
      Activity currentActivity = host.getCurrentActivity();
      String previousScreen = currentActivity != null ? currentActivity.getLocalClassName() : null;
      intent.putExtra("previousScreenName", previousScreen != null ? previousScreen : "");
      // Orientation is sent as a String, as the feedback form reads it.
      intent.putExtra("orientation", String.valueOf(host.getDeviceMetaInfo().orientation - 1));
      intent.putExtra("source", source);
      intent.putExtra("type", "1");
      activity.startActivity(intent);
      host.getCurrentActivity();
   }

   /**
    * Writes the value under "dontShowShakePopUp". It then logs the value read back, which defaults
    * to true when the key is absent.
    */
   public static final void setShakeFeedbackEnabled(boolean value) {
      FeedbackHost h = feedbackModule;
      h.getPreferences().edit().putBoolean("dontShowShakePopUp", value).apply();
      String logMessage = "ZennonixFeedback - Updated isShakeForFeedbackEnabled: " + h.getPreferences().getBoolean("dontShowShakePopUp", true);
      LinkedHashSet modules = AppticsModule.modules;
      if (ConfigFlags.isDebugLoggingEnabled()) {
         Log.d("Zennonix Debug", logMessage, null);
      }

   }

   /**
    * Draws the root view into a bitmap the size of the display and writes it as PNG to a fixed
    * file in the cache directory. Each call overwrites the previous screenshot. Returns null on
    * any failure.
    */
   public static final File takeScreenshot(Activity activity) {
      // Holds either the written file or a failure value
      Object result;
      try {
         DisplayMetrics v = new DisplayMetrics();
         activity.getWindowManager().getDefaultDisplay().getMetrics(v);
         // Memory cost is width × height × 4 bytes. For example, 1080 × 2400 gives 10,368,000
         // bytes, about 10.4 MB. A zero dimension makes createBitmap throw, which the catch
         // handles.
         Bitmap bitmap = Bitmap.createBitmap(v.widthPixels, v.heightPixels, Bitmap.Config.ARGB_8888);
         Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(\n          \u2026B_8888,\n                )");
         Canvas canvas = new Canvas(bitmap);
         View rootView = activity.getWindow().getDecorView().getRootView();
         rootView.draw(canvas);
         File screenshotFile = new File(feedbackModule.getContext().getCacheDir(), "ZohoZennonixReportBug.png");
         // The file is assigned before it is written. Any throw further down replaces it with the
         // failure value, so the file is returned only after a complete write.
         result = screenshotFile;
         FileOutputStream stream = new FileOutputStream(screenshotFile);
         try {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
         } finally {
            stream.close();
         }
      } catch (Throwable e) {
         result = e;
      }

      // Failures are logged only when debug logging is on. Callers see null, never an exception.
      Throwable it = result instanceof Throwable ? (Throwable) result : null;
      if (it != null) {
         String message = "ZennonixFeedback: \n".concat(kotlin.ExceptionsKt.stackTraceToString(it));
         LinkedHashSet modules = AppticsModule.modules;
         if (ConfigFlags.isDebugLoggingEnabled()) {
            Log.e("Zennonix Debug", message, null);
         }
      }

      return result instanceof File ? (File) result : null;
   }
}
