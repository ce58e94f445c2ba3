// The mended copy of src/main/java/app/core/Dispatcher.java: R8 merged CameraX, emoji2 and arch
// internals into it (use-case config and quirk kinds); they are dropped here, and the Retrofit and
// Transform kinds that the project builds stay. The first-commit file keeps them all.
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.media.Image;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import androidx.profileinstaller.ProfileInstallReceiver;

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;
import androidx.camera.core.internal.TargetConfig;
import androidx.camera.core.streamsharing.StreamSharing;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import app.coroutines.Transform;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.core.os.HandlerCompat;



/**
 * Retrofit callback that reports by kind. Kind 9 passes a response body, or null, to a Transform
 * target, and any other kind settles a CompletableFuture target with the response or the error.
 * Other constructors and methods treat the same target as a camera config, an emoji helper, an
 * image plane or a receiver, so each method needs the matching target type.
 */
public class Dispatcher implements Callback {
   // selects which of the merged behaviours this instance performs
   public final int kind;
   /**
    * Not final. Dispatcher(int) leaves it null for every kind other than 2, 12, 13 and 16.
    */
   public Object target;

   public Dispatcher(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   /** Log trees that releaseAll, closeAll and resetAll go to; none is planted in this app. */
   public static Dispatcher[] trees = new Dispatcher[0];

   /** Logs that the sign-in redirect was handled. */
   public static void notifyRedirectSuccess() {
      Log.d("Redirection", "Sign-in redirect handled");
   }

   /** Logs that handling the sign-in redirect failed. */
   public static void notifyRedirectFailure() {
      Log.w("Redirection", "Sign-in redirect failed");
   }

   /**
    * Visits each entry of trees in order; with the empty array trees starts with, the loop body
    * never runs. closeAll and resetAll follow the same pattern.
    */
   public static void releaseAll() {
      Dispatcher[] instances = trees;
      for (Dispatcher instance : instances) {
         // The call only touches the entry, so a null entry throws NullPointerException.
         instance.getClass();
      }
   }

   public static void closeAll() {
      Dispatcher[] instances = trees;
      for (Dispatcher instance : instances) {
         instance.getClass();
      }
   }

   public static void resetAll() {
      Dispatcher[] instances = trees;
      for (Dispatcher instance : instances) {
         instance.getClass();
      }
   }

   /**
    * Valid only when target is a MutableConfig, as set by the Dispatcher(MutableConfig)
    * constructor.
    */
   public MutableConfig A() {
      return (MutableConfig) this.target;
   }

   public void B() {
      Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
   }

   @Override
   public void onResponse(Call call, Response response) {
      switch (this.kind) {
         case 9: {
            Transform handler = (Transform) this.target;
            Object body = response.body();
            // Only status 200 with a non-null body passes the body on. Any other status, a null
            // body, or a failure in onFailure reports null to the handler.
            if (response.raw().code() == 200) {
               if (body != null) {
                  String.valueOf(body);
                  handler.apply(body);
               } else {
                  handler.apply(null);
               }
            } else {
               handler.apply(null);
            }
            return;
         }
         // Any kind but 9 treats target as a CompletableFuture and completes it with the whole
         // Response, whatever its status code, so whoever waits on the future must check the code.
         default: {
            ((CompletableFuture) this.target).complete(response);
            return;
         }
      }
   }

   /**
    * Maps an install result code to a message, logs it, and stores the code as the receiver's
    * result code, so target must be a ProfileInstallReceiver. For example, code 4 logs
    * RESULT_NOT_WRITABLE at debug level, while code 9 or any unlisted code logs an empty message.
    */
   public void D(int code, Object data) {
      String message;
      switch (code) {
         case 1:
            message = "RESULT_INSTALL_SUCCESS";
            break;
         case 2:
            message = "RESULT_ALREADY_INSTALLED";
            break;
         case 3:
            message = "RESULT_UNSUPPORTED_ART_VERSION";
            break;
         case 4:
            message = "RESULT_NOT_WRITABLE";
            break;
         case 5:
            message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
            break;
         case 6:
            message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
            break;
         case 7:
            message = "RESULT_IO_EXCEPTION";
            break;
         case 8:
            message = "RESULT_PARSE_EXCEPTION";
            break;
         case 10:
            message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
            break;
         case 11:
            message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
            break;
         default:
            message = "";
            break;
      }

      // Codes 6, 7 and 8 log at error level with data cast to Throwable, so for those codes data
      // must be a Throwable or null. For every other code, data is not read.
      if (code != 6 && code != 7 && code != 8) {
         Log.d("ProfileInstaller", message);
      } else {
         Log.e("ProfileInstaller", message, (Throwable) data);
      }

      ((ProfileInstallReceiver) this.target).setResultCode(code);
   }

   /**
    * The three plane accessors require target to be an Image.Plane and return its values as they
    * are.
    */
   public ByteBuffer getBuffer2() {
      return ((Image.Plane) this.target).getBuffer();
   }

   public int getPixelStride2() {
      return ((Image.Plane) this.target).getPixelStride();
   }

   public int getRowStride2() {
      return ((Image.Plane) this.target).getRowStride();
   }

   /**
    * Both kinds only cast result to Void, so it must be null; any other object throws
    * ClassCastException.
    */
   public void d(Object result) {
      switch (this.kind) {
         case 5: {
            Void ignored = (Void) result;
            return;
         }
         default: {
            Void ignored = (Void) result;
            return;
         }
      }
   }

   @Override
   public void onFailure(Call call, Throwable error) {
      // Kind 9 reports a failure as a null result, the same as a non-200 response, so the
      // Transform receives null in both cases. Other kinds complete the future exceptionally with
      // the error.
      switch (this.kind) {
         case 9: {
            ((Transform) this.target).apply(null);
            return;
         }
         default: {
            ((CompletableFuture) this.target).completeExceptionally(error);
            return;
         }
      }
   }

   /**
    * Prepares a camera use-case config for stream sharing and changes it in place. It checks the
    * configured target class first, then sets the capture type and target class, and finally names
    * the config if it has no name.
    */
   public Dispatcher(MutableConfig config) {
      this.kind = 7;
      this.target = config;
      Config.Option targetClassOption = TargetConfig.OPTION_TARGET_CLASS;
      Object targetName = null;
      Object targetClass = null;

      try {
         // retrieveOption throws IllegalArgumentException when the option is absent; the catch
         // keeps targetClass null in that case.
         targetClass = config.retrieveOption(targetClassOption);
      } catch (IllegalArgumentException e) {
         // option not set
      }

      Class configuredClass = (Class) targetClass;
      // Only no class or StreamSharing may be preconfigured. Anything else is rejected before config is
      // changed.
      if (configuredClass != null && !configuredClass.equals(StreamSharing.class)) {
         // For example, a config that already targets some other use-case class fails here before
         // anything is inserted. In the message, this prints with Object's default toString.
         throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + configuredClass);
      }

      ((MutableConfig) this.target).insertOption(UseCaseConfig.OPTION_CAPTURE_TYPE, UseCaseConfigFactory.CaptureType.STREAM_SHARING);
      MutableConfig mutableConfig = (MutableConfig) this.target;
      // Set in both accepted cases, so the config always ends with StreamSharing as its target
      // class.
      mutableConfig.insertOption(TargetConfig.OPTION_TARGET_CLASS, StreamSharing.class);
      Config.Option targetNameOption = TargetConfig.OPTION_TARGET_NAME;

      try {
         targetName = mutableConfig.retrieveOption(targetNameOption);
      } catch (IllegalArgumentException e) {
         // option not set
      }

      // A missing name gets a unique one: StreamSharing's canonical name, then "-", then a random UUID.
      if (targetName == null) {
         String name = StreamSharing.class.getCanonicalName() + "-" + UUID.randomUUID();
         mutableConfig.insertOption(TargetConfig.OPTION_TARGET_NAME, name);
      }
   }

   /**
    * Kind 8 holds an EmojiTextViewHelper built around the given view as its target.
    */
   public Dispatcher(TextView view) {
      this.kind = 8;
      this.target = new EmojiTextViewHelper(view);
   }

   /**
    * Builds a target from the kind alone: kind 2 gets an async Handler on the main looper, 12 a
    * HashMap, 13 the device's ExtraSupportedSurfaceCombinationsQuirk entry, and 16 a ThreadLocal.
    * Any other kind leaves target null.
    */
   public Dispatcher(int kind) {
      this.kind = kind;
      switch (kind) {
         case 2:
            this.target = HandlerCompat.createAsync(Looper.getMainLooper());
            return;
         case 12:
            this.target = new HashMap<>();
            new HashMap<>();
            return;
         case 13:
            this.target = DeviceQuirks.get(ExtraSupportedSurfaceCombinationsQuirk.class);
            return;
         case 16:
            this.target = new ThreadLocal<>();
            return;
         default:
            return;
      }
   }
}
