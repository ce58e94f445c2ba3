/*
 * Implements many unrelated callback and provider interfaces in one class, with the int kind
 * choosing the behaviour and the single target field holding the object that behaviour works on.
 * Network callbacks C and v either report a body or null to a handler (kind 9) or complete the
 * target. D logs a profile-install result and sets it on a receiver. w tears down a session,
 * encoder or closeable depending on kind. The constructors fix the kind, and each builds or
 * validates the target that the later calls will cast to.
 */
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

import f0.b1_2;
import f0.c3_2;
import f0.d3_2;
import f0.f3_2;
import f0.g2_2;
import f0.s1_2;
import f0.t1_2;
import f0.w0_2;
import f0.z1_2;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import app.kiosk.ui.h0_2;

import s.i2_2;
import s.y1_2;

import ub.m0_2;

import z.l0_2;

import z4.o_2;
import z4.p_2;
import z4.u_2;
import z4.y_2;
import z4.z_2;
import androidx.core.os.HandlerCompat;

public class Dispatcher implements p7.c_2, j0.c_2, c3_2, ub.f_2, g2_2, z2.b_2, p_2, z4.a_2, y_2 {
   // selects which of the merged behaviours this instance performs
   public final int kind;
   /**
    * Each method casts this to the type its kind expects without checking first, so an instance
    * built with a mismatched kind and target fails with ClassCastException on first use.
    */
   public Object target;

   public Dispatcher(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   public static void releaseAll() {
      Dispatcher[] instances = xb.a_2.a;
      for (Dispatcher instance : instances) {
         instance.getClass();
      }
   }

   public static void closeAll() {
      Dispatcher[] instances = xb.a_2.a;
      for (Dispatcher instance : instances) {
         instance.getClass();
      }
   }

   public static void resetAll() {
      Dispatcher[] instances = xb.a_2.a;
      for (Dispatcher instance : instances) {
         instance.getClass();
      }
   }

   @Override
   public s1_2 A() {
      return (t1_2) this.target;
   }

   @Override
   public void B() {
      Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
   }

   @Override
   public void C(ub.c_2 call, m0_2 response) {
      switch (this.kind) {
         case 9: {
            h0_2 handler = (h0_2) this.target;
            Object body = response.b;
            // The handler gets the body only when response.a.V equals 200 and the body is
            // non-null; any other value, or a 200 with a null body, gives it null.
            if (response.a.V == 200) {
               if (body != null) {
                  String.valueOf(body);
                  handler.i(body);
               } else {
                  handler.i(null);
               }
            } else {
               handler.i(null);
            }
            return;
         }
         // Every kind other than 9 hands the whole response object to the target's complete, not
         // just its body.
         default: {
            ((ub.g) this.target).complete(response);
            return;
         }
      }
   }

   @Override
   public void D(int code, Object data) {
      // Maps the result code to its constant name; code 9 and any code not listed get an empty
      // message, which is still logged. The receiver's result code is set after logging for every
      // code.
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

      // Only codes 6, 7 and 8 log at error level, and they cast data to Throwable, so callers must
      // pass a Throwable for them; for example D(7, e) logs RESULT_IO_EXCEPTION with e's stack
      // trace. Other codes ignore data.
      if (code != 6 && code != 7 && code != 8) {
         Log.d("ProfileInstaller", message);
      } else {
         Log.e("ProfileInstaller", message, (Throwable) data);
      }

      ((ProfileInstallReceiver) this.target).setResultCode(code);
   }

   @Override
   public d3_2 F() {
      return new t0.e_2(z1_2.d((t1_2) this.target));
   }

   /**
    * These three getters read the image plane stored in target and work only for an instance built
    * with an Image.Plane target.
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

   @Override
   public void d(Object result) {
      switch (this.kind) {
         case 5: {
            Void ignored = (Void) result;
            return;
         }
         case 11: {
            a1.j_2 ignored = (a1.j_2) result;
            return;
         }
         default: {
            Void ignored = (Void) result;
            return;
         }
      }
   }

   @Override
   public Object f_3() {
      return ((a5.b_2) this.target).S;
   }

   @Override
   public o_2 k(u_2 factory) {
      // Kind 21 builds its loader over the AssetManager in target; every other kind builds one
      // from this instance alone.
      switch (this.kind) {
         case 21:
            return new z4.b_2((AssetManager) this.target, 0, this);
         default:
            return new z_2(this);
      }
   }

   @Override
   public com.bumptech.glide.load.data.e_2 r(Uri uri) {
      // Opens the given uri through the ContentResolver held in target.
      return new com.bumptech.glide.load.data.a_2((ContentResolver) this.target, uri, 1);
   }

   @Override
   public w0_2 s() {
      return (w0_2) this.target;
   }

   @Override
   public void v(ub.c_2 call, Throwable error) {
      // Failure counterpart of C: kind 9 gives the handler the same null it gets for a rejected
      // response, so the handler cannot tell the two apart. Other kinds complete the target
      // exceptionally with the error.
      switch (this.kind) {
         case 9: {
            ((h0_2) this.target).i(null);
            return;
         }
         default: {
            ((ub.g) this.target).completeExceptionally(error);
            return;
         }
      }
   }

   @Override
   public void w(Throwable error) {
      switch (this.kind) {
         case 5: {
            i2_2 session = (i2_2) this.target;
            // Calls b on each pending entry while holding the session's lock, then sets the list
            // to null, so a later call finds null and skips the loop.
            synchronized (session.a_3) {
               List pending = session.k;
               if (pending != null) {
                  for (b1_2 surface : (List<b1_2>) pending) {
                     surface.b();
                  }
                  session.k = null;
               }
            }
            session.u.j();
            y1_2 repository = session.b;
            repository.b(session);
            // Removal from the repository's set happens under the repository's own lock c,
            // separate from the session lock taken above.
            synchronized (repository.c) {
               ((LinkedHashSet) repository.f).remove(session);
            }
            return;
         }
         case 11:
            // Logs the failure with its error, then calls l on the target.
            a.a_2.R("VideoEncoderSession", "VideoEncoder configuration failed.", error);
            ((p0.h) this.target).l();
            return;
         default:
            ((l0_2) this.target).close();
            return;
      }
   }

   @Override
   public com.bumptech.glide.load.data.e_2 y(AssetManager manager, String path) {
      return new com.bumptech.glide.load.data.k_2(manager, path, 0);
   }

   public Dispatcher(Context context) {
      this.kind = 15;
      a2.d loader = new a2.d(context, false);
      this.target = loader;
   }

   /**
    * Kind 7 validates and fills in the config it wraps. A target class already set to t0.d passes
    * the check, so running this on the same config twice is allowed.
    */
   public Dispatcher(t1_2 config) {
      this.kind = 7;
      this.target = config;
      f0.g targetClassOption = k0.m_2.N;
      Object targetName = null;
      Object targetClass = null;

      try {
         targetClass = config.b(targetClassOption);
      } catch (IllegalArgumentException e) {
         // option not set
      }

      Class configuredClass = (Class) targetClass;
      // A missing option reaches here as null and passes the check; any other class makes
      // construction fail.
      if (configuredClass != null && !configuredClass.equals(t0.d.class)) {
         throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + configuredClass);
      }

      ((t1_2) this.target).v(d3_2.G, f3_2.STREAM_SHARING);
      t1_2 mutableConfig = (t1_2) this.target;
      mutableConfig.v(k0.m_2.N, t0.d.class);
      f0.g targetNameOption = k0.m_2.M;

      try {
         targetName = mutableConfig.b(targetNameOption);
      } catch (IllegalArgumentException e) {
         // option not set
      }

      // An existing name is kept. Otherwise the new name is t0.d's canonical name, a hyphen and a
      // random UUID, so every generated name is distinct.
      if (targetName == null) {
         String name = t0.d.class.getCanonicalName() + "-" + UUID.randomUUID();
         mutableConfig.v(k0.m_2.M, name);
      }
   }

   public Dispatcher(TextView view) {
      this.kind = 8;
      this.target = new t2.h(view);
   }

   public Dispatcher(int kind) {
      this.kind = kind;
      // Kinds 2, 12, 13 and 16 build their own target: an async Handler on the main looper (not
      // held back by sync barriers), a map, a quirk looked up by class, and a ThreadLocal. Every
      // other kind leaves target null.
      switch (kind) {
         case 2:
            this.target = HandlerCompat.createAsync(Looper.getMainLooper());
            return;
         case 12:
            this.target = new HashMap<>();
            new HashMap<>();
            return;
         case 13:
            this.target = (ExtraSupportedSurfaceCombinationsQuirk) v.a_2.a.e(ExtraSupportedSurfaceCombinationsQuirk.class);
            return;
         case 16:
            this.target = new ThreadLocal<>();
            return;
         default:
            return;
      }
   }
}
