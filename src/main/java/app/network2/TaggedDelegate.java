/*
 * Bundles many small callback and factory implementations into one class. kind picks which branch
 * a method runs and what type delegate must hold, and most methods cast delegate to the type they
 * need. Constructors set kind and either store a given object or build a default for that kind.
 * The callbacks C and v send a finished call either to a PhotoResultHandler (kind 0) or to a
 * future (any other kind). j creates such a future and registers it on the call. The remaining
 * methods build loaders, copy a stream into a file, or apply a pending value.
 */
package app.network2;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;
import androidx.fragment.app.o_2;
import androidx.work.impl.WorkDatabase;

import com.bumptech.glide.load.data.n_2;

import f0.f2_2;

import fb.a0_2;
import fb.c0_2;

import i2.h;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.Objects;
import java.util.Optional;

import org.json.JSONObject;

import app.kiosk.ui.PhotoResultHandler;
import app.core.Dispatcher;

import t.k_2;

import ub.j_2;
import ub.m0_2;
import ub.u_2;

import v4.i_2;

import app.session.l_2;

import z.q0_2;

import z4.p_2;
import z4.y_2;
import z4.z_2;

/**
 * Adapter covering several unrelated operations (photo results, call callbacks,
 * dynamic-range quirks, asset fetching, …), selected by {@code kind}.
 * Each instance carries one delegate.
 */
public final class TaggedDelegate implements ub.f_2, ub.e_2, j_2, q5.a_2, p_2, z4.a_2, t4.b_2, y_2 {

    /**
     * Its runtime type must match kind. A mismatch shows up as a ClassCastException in whichever
     * method casts it.
     */
    public Object delegate;
    public final int kind;

    // -- factories --------------------------------------------------------

    public static TaggedDelegate dynamicRangeFrom(k_2 characteristics) {
        TaggedDelegate result = null;
        // On API levels below 33, or when the characteristics report no profiles, the result is
        // the shared u.d.a instead of a new kind 1 instance.
        if (Build.VERSION.SDK_INT >= 33) {
            DynamicRangeProfiles profiles =
                    (DynamicRangeProfiles) characteristics.a(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
            if (profiles != null) {
                h.f("DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        Build.VERSION.SDK_INT >= 33);
                result = new TaggedDelegate(1, new u.c_2(profiles));
            }
        }
        return result != null ? result : u.d.a;
    }

    // -- constructors -----------------------------------------------------

    public TaggedDelegate(int kind, Object obj) {
        this.kind = kind;
        this.delegate = obj;
    }

    public TaggedDelegate(int kind, boolean unusedFlag) {
        // the flag is ignored; no delegate is set
        this.kind = kind;
    }

    /**
     * Builds the delegate from kind alone. Kind 9 looks up ExtraCroppingQuirk, 10 starts an empty
     * ArrayDeque, and 17 wraps 500L in z4.l_2. Every other kind looks up SmallDisplaySizeQuirk,
     * and the cast on that lookup fails if a different type comes back.
     */
    public TaggedDelegate(int kind) {
        this.kind = kind;
        switch (kind) {
            case 9:
                this.delegate = v.a_2.a.e(ExtraCroppingQuirk.class);
                return;
            case 10:
                this.delegate = new ArrayDeque();
                return;
            case 17:
                this.delegate = new z4.l_2(500L);
                return;
            default:
                this.delegate = (SmallDisplaySizeQuirk) v.a_2.a.e(SmallDisplaySizeQuirk.class);
        }
    }

    /**
     * Always kind 15, with the given database as the delegate.
     */
    public TaggedDelegate(WorkDatabase workDatabase) {
        this.kind = 15;
        na.g.e(workDatabase, "workDatabase");
        this.delegate = workDatabase;
    }

    /**
     * Always kind 8, with delegate set to the CaptureSessionOnClosedNotCalledQuirk returned by
     * quirks.e.
     */
    public TaggedDelegate(f2_2 quirks) {
        this.kind = 8;
        this.delegate = (CaptureSessionOnClosedNotCalledQuirk)
                quirks.e(CaptureSessionOnClosedNotCalledQuirk.class);
    }

    // -- interface implementations ----------------------------------------

    @SuppressWarnings("unchecked")
    @Override
    public void C(ub.c_2 call, m0_2 response) {
        // For kind 0, a present body goes to handler.f(body, null). With no body and raw.V equal
        // to 500, the message is taken from raw.U parsed as JSON. For example,
        // {"response":{"message":"x"}} produces handler.f(null, "x"), and any other missing body
        // produces handler.f(null, null). Every other kind completes the future with the body when
        // response.a.f() is true, and otherwise with an o_2 that wraps the response.
        switch (kind) {
            case 0: {
                PhotoResultHandler handler = (PhotoResultHandler) delegate;
                Object body = response.b;
                Objects.toString(body);
                if (body != null) {
                    handler.f(body, null);
                    String.valueOf(body);
                } else {
                    a0_2 raw = response.a;
                    if (raw.V == 500) {
                        String msg = raw.U;
                        na.g.d(msg, "message(...)");
                        JSONObject json = null;
                        if (msg.length() != 0) {
                            // Malformed text is swallowed here. json then stays null and the
                            // handler receives a null message.
                            try { json = new JSONObject(msg); } catch (Exception ignored) {}
                        }
                        String errorMessage = null;
                        if (json != null) {
                            JSONObject inner = json.optJSONObject("response");
                            // optString returns an empty string, not null, when "message" is
                            // absent, so the handler can receive "".
                            if (inner != null) errorMessage = inner.optString("message");
                        }
                        handler.f(null, errorMessage);
                    } else {
                        handler.f(null, null);
                    }
                }
                return;
            }
            default: {
                ub.g future = (ub.g) delegate;
                if (response.a.f()) {
                    future.complete(response.b);
                } else {
                    future.completeExceptionally(new o_2(response));
                }
                return;
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object a(Object o) {
        // The route is passed to the delegate's own a method, and a null result becomes an empty
        // Optional.
        c0_2 route = (c0_2) o;
        return Optional.ofNullable(((j_2) delegate).a(route));
    }

    /**
     * Locks on state.r and takes its pending Integer, clearing it in the same step. state.K() runs
     * only when a value was pending and differs from state.H(). A second call with nothing new
     * pending does nothing.
     */
    public void flushIfChanged() {
        q0_2 state = (q0_2) delegate;
        synchronized (state.r) {
            Integer current = (Integer) state.r.getAndSet(null);
            if (current != null) {
                if (current != state.H()) state.K();
            }
        }
    }

    @Override
    public Object g() {
        // The c and d fields of the delegate config are cast and used to build an i_2.
        kb.g config = (kb.g) delegate;
        c.a_2 chain = (c.a_2) config.c;
        l_2 call = (l_2) config.d;
        return new i_2(chain, call);
    }

    @Override
    public Type h() {
        return (Type) delegate;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object j(u_2 call) {
        // Ignores delegate. The future is returned at once and is completed later by the
        // Dispatcher registered on the call.
        ub.g future = new ub.g(call);
        call.b(new Dispatcher(10, future));
        return future;
    }

    @Override
    public z4.o_2 k(z4.u_2 factories) {
        // Kind 16 builds from the AssetManager delegate and passes this along. Kind 18 combines
        // the Resources delegate with the factory that factories.b gives for Uri to
        // ParcelFileDescriptor. Any other kind returns a z_2 around this.
        switch (kind) {
            case 16:
                return new z4.b_2((AssetManager) delegate, 0, this);
            case 18:
                z4.u_2 gator = factories;
                return new z4.b_2((Resources) delegate, gator.b(Uri.class, ParcelFileDescriptor.class));
            default:
                return new z_2(this);
        }
    }

    @Override
    public com.bumptech.glide.load.data.e_2 r(Uri uri) {
        // The delegate must be a ContentResolver.
        return new n_2(1, uri, (ContentResolver) delegate);
    }

    @Override
    public void v(ub.c_2 call, Throwable throwable) {
        // Kind 0 reports the failure as handler.f(null, null), the same as a failed response that
        // is not a 500. Every other kind fails the future with the given throwable.
        switch (kind) {
            default:
                ub.g future = (ub.g) delegate;
                future.completeExceptionally(throwable);
                return;
            case 0:
                PhotoResultHandler handler = (PhotoResultHandler) delegate;
                handler.f(null, null);
                throwable.toString();
        }
    }

    @Override
    public com.bumptech.glide.load.data.e_2 y(AssetManager manager, String filename) {
        // Ignores delegate and builds the fetcher from the given manager and filename.
        return new com.bumptech.glide.load.data.k_2(manager, filename, 1);
    }

    // -- t4.b_2 -----------------------------------------------------------

    @Override
    public boolean A(Object data, File file, t4.g options) {
        // Copies the InputStream into the file through a 65536-byte array obtained from pool.c. It
        // returns true only if every byte is written and the first close succeeds.
        w4.f_2 pool = (w4.f_2) this.delegate;
        @SuppressWarnings("unchecked")
        InputStream is = (InputStream) data;
        byte[] buffer = (byte[]) pool.c(65536, byte[].class);
        boolean success = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            os.close();
            success = true;
        } catch (IOException e) {
            // Priority 3 is Log.DEBUG. The failure is logged only when that tag allows debug
            // output, and the method returns false.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                // Covers the path where the write threw before the earlier close. Closing a
                // FileOutputStream that is already closed has no effect.
                try { os.close(); } catch (IOException ignored) {}
            }
            // The array goes back through pool.g whether or not the copy succeeded.
            pool.g(buffer);
        }
        return success;
    }
}
