/*
 * Gathers Android compatibility helpers: reflective tracing calls, typeface creation through a
 * temporary file, view alpha and flag access with fallbacks, a camera capability check, themed
 * resource lookups, request header building and small utilities. Lazily filled static caches such
 * as sIsTagEnabledMethod, sViewFlagsField and sTransitionAlphaSupported are shared by every
 * instance and caller. On releases below API 29, traceCounter passes sTraceTagApp as it stands,
 * and that tag is only loaded once isTraceEnabled has run there. Subclasses supply the abstract
 * typeface factories and setTransformValues.
 */
package app.compat;

import okhttp3.Request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Trace;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.people.kiosk.PeopleKioskApplication;

import okhttp3.Response;
import okhttp3.TlsVersion;

import app.callbacks.HashException;

import androidx.appcompat.widget.TintTypedArray;

import app.network2.Failure;
import app.network2.Pending;

import app.biometric.ApiResult;
import app.biometric.KioskUtils;

import app.auth2.AuthError;
import app.auth2.TokenResult;

import app.feedback.StartupTask;

import app.coroutines.BiTransform;

import app.threads.NamedThreadFactory;
import androidx.core.graphics.TypefaceCompatUtil;
import app.sdk.SdkVersionHolder;
import app.reflect.SuppressedMethodHolder;
import kotlin.ResultKt;
import kotlin.text.StringsKt;
import androidx.appcompat.content.res.AppCompatResources;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import app.util.StringConcat;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.provider.FontsContractCompat.FontInfo;

import androidx.camera.camera2.internal.CameraUnavailableExceptionHelper;
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.camera2.internal.compat.CameraManagerCompat;
import androidx.camera.core.InitializationException;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import androidx.core.os.HandlerCompat;
import com.zoho.people.kiosk.ClientHelpers;

public abstract class CompatBase {
    /**
     * Published through double-checked locking in getMainHandler; volatile lets threads that read
     * it outside the lock see a fully created handler.
     */
    public static volatile Handler sHandler;
    public static volatile boolean sEnabled = true;
    /**
     * Value of the hidden Trace.TRACE_TAG_APP constant, read by reflection in isTraceEnabled below
     * API 29; it stays 0 until then.
     */
    public static long sTraceTagApp;
    public static Method sIsTagEnabledMethod;
    public static Method sTraceCounterMethod;
    public static Field sViewFlagsField;
    /**
     * Records that the mViewFlags lookup was attempted, so a missing field is not searched for
     * again and sViewFlagsField simply stays null.
     */
    public static boolean sViewFlagsFetched;
    /**
     * Cleared the first time a transition-alpha call throws NoSuchMethodError; from then on both
     * alpha helpers go straight to plain alpha.
     */
    public static boolean sTransitionAlphaSupported = true;

    public CompatBase() {
        new ConcurrentHashMap<>();
    }

    public CompatBase(int ignored) {}

    /**
     * On API 29 and later asks Trace directly. Earlier releases read the tag constant and
     * isTagEnabled by reflection, cache both, and report false when reflection fails without an
     * invocation error.
     */
    public static boolean isTraceEnabled() {
        if (Build.VERSION.SDK_INT >= 29) {
            return Trace.isEnabled();
        }
        try {
            // The method field doubles as the cache flag; the tag is stored before it, so a cached
            // method always has its tag loaded.
            if (sIsTagEnabledMethod == null) {
                sTraceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                sIsTagEnabledMethod = Trace.class.getMethod("isTagEnabled", long.class);
            }
            return (Boolean) sIsTagEnabledMethod.invoke(null, sTraceTagApp);
        } catch (Exception e) {
            handleReflectionException("isTagEnabled", e);
            return false;
        }
    }

    /**
     * Exceptions thrown inside the invoked method are rethrown, unchecked ones as they are and
     * checked ones wrapped in RuntimeException. Lookup and access failures are only logged, so the
     * caller falls back to its default.
     */
    public static void handleReflectionException(String methodName, Exception e) {
        if (e instanceof InvocationTargetException) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        }
        Log.v("Trace", "Unable to call " + methodName + " via reflection", e);
    }

    @Nullable
    public abstract Typeface createFromFontInfo(@NonNull Context context,
            @NonNull FontInfo[] fonts, int style);

    @Nullable
    public abstract Typeface createFromFontFamilyFilesResourceEntry(Context context,
            FontFamilyFilesResourceEntry entry, Resources resources,
            int style);

    /**
     * Copies the font resource into a temporary file, builds the typeface from that path and
     * deletes the file in finally whatever the outcome. Returns null when there is no temp file,
     * the copy fails or Typeface throws a RuntimeException.
     */
    @Nullable
    public Typeface createFromResourcesFontFile(@NonNull Context context,
            @NonNull Resources resources, int id, @NonNull String path, int style) {
        File tmpFile = TypefaceCompatUtil.getTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (TypefaceCompatUtil.copyToFile(tmpFile, resources, id)) {
                return Typeface.createFromFile(tmpFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    /**
     * Takes the same temp-file route as createFromResourcesFontFile, but the bytes come from the
     * stream.
     */
    @Nullable
    public Typeface createFromInputStream(Context context, InputStream is) {
        File tmpFile = TypefaceCompatUtil.getTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (TypefaceCompatUtil.copyToFile(tmpFile, is)) {
                return Typeface.createFromFile(tmpFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    /**
     * Scores each font as twice its weight distance from the target (400 regular, 700 bold), plus
     * 1 for an italic mismatch. It keeps the first lowest score, and a strict comparison keeps the
     * earlier font on a tie. For BOLD|ITALIC, an upright 700 font scores 1 and an italic 600
     * scores 200, so the upright bold wins. An empty array gives null.
     */
    public FontInfo findBestInfo(int style, FontInfo[] fonts) {
        int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        boolean targetItalic = (style & Typeface.ITALIC) != 0;
        FontInfo best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontInfo font : fonts) {
            int score = Math.abs(font.getWeight() - targetWeight) * 2;
            score += font.isItalic() == targetItalic ? 0 : 1;
            if (best == null || bestScore > score) {
                best = font;
                bestScore = score;
            }
        }
        return best;
    }

    public abstract void setTransformValues(
            @NonNull View targetView, float x, float y);

    /**
     * Once getTransitionAlpha is missing on the platform, the static flag makes later calls skip
     * the attempt and read plain alpha.
     */
    public float getTransitionAlpha(View view) {
        if (sTransitionAlphaSupported) {
            try {
                return view.getTransitionAlpha();
            } catch (NoSuchMethodError e) {
                sTransitionAlphaSupported = false;
            }
        }
        return view.getAlpha();
    }

    /**
     * Mirrors getTransitionAlpha: it sets plain alpha once transition alpha has proved
     * unavailable.
     */
    public void setTransitionAlpha(View view, float alpha) {
        if (sTransitionAlphaSupported) {
            try {
                view.setTransitionAlpha(alpha);
                return;
            } catch (NoSuchMethodError e) {
                sTransitionAlphaSupported = false;
            }
        }
        view.setAlpha(alpha);
    }

    /**
     * Writes straight into View's private mViewFlags, which bypasses setVisibility. The bits under
     * mask 0xc are cleared and the given value is OR-ed in: flags 0x5 with visibility 0x8 give 0x1
     * | 0x8 = 0x9.
     */
    public void setViewVisibilityFlags(View view, int visibility) {
        if (!sViewFlagsFetched) {
            try {
                sViewFlagsField = View.class.getDeclaredField("mViewFlags");
                sViewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
            }
            // Set even when the field is missing, so the failed lookup is not retried on every
            // call.
            sViewFlagsFetched = true;
        }
        Field field = sViewFlagsField;
        if (field != null) {
            try {
                int flags = field.getInt(view);
                // 0xc masks the visibility bits of the view flags
                sViewFlagsField.setInt(view, visibility | flags & ~0xc);
            } catch (IllegalAccessException e) {}
        }
    }

    /**
     * Reports whether REQUEST_AVAILABLE_CAPABILITIES contains BACKWARD_COMPATIBLE, and a null
     * array counts as false. Under the Robolectric test fingerprint the camera is not queried and
     * true is returned. Camera access failures become an InitializationException.
     */
    public static boolean hasFallumBackwardCompatibleCapability(
            @NonNull String cameraId, @NonNull CameraManagerCompat characteristicsProvider)
            throws InitializationException {
        if ("robolectric".equals(Build.FINGERPRINT)) {
            return true;
        }
        try {
            int[] capabilities = (int[]) characteristicsProvider.getCameraCharacteristicsCompat(cameraId)
                    .get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
            if (capabilities != null) {
                for (int capability : capabilities) {
                    if (capability
                            == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE) {
                        return true;
                    }
                }
            }
            return false;
        } catch (CameraAccessExceptionCompat e) {
            throw new InitializationException(CameraUnavailableExceptionHelper.createFrom(e));
        }
    }

    /**
     * Creates one asynchronous handler on the main looper on first use. The unlocked first read
     * avoids synchronizing once the handler exists, and the second check inside the lock keeps
     * racing threads from creating two.
     */
    @NonNull
    public static Handler getMainHandler() {
        if (sHandler != null) {
            return sHandler;
        }
        synchronized (CompatBase.class) {
            if (sHandler == null) {
                sHandler = HandlerCompat.createAsync(Looper.getMainLooper());
            }
            return sHandler;
        }
    }

    /**
     * The pool has available processors minus one threads, clamped to 2..4: 8 cores give 4
     * threads, 4 cores give 3, and 1 core gives 2.
     */
    public static final ExecutorService createExecutorService(boolean daemon) {
        NamedThreadFactory factory = new NamedThreadFactory(daemon);
        ExecutorService service = Executors.newFixedThreadPool(Math.max(2,
                Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)), factory);
        return service;
    }

    /**
     * Sets a User-Agent from the app version name, Android release, device name and the stored
     * PERM_UUID preference. Unless the URL contains getOAuthDetails, it blocks the calling thread
     * in runBlocking to fetch an auth token and adds an Authorization header. Returns a Failure
     * with an unauthorized response when no token arrives, otherwise Pending.instance.
     */
    public static final app.network2.ApiResult addRequestHeaders(Request.Builder headers, Request requestContext) throws InterruptedException {
        // Stays empty if the package lookup fails, so the header is still built.
        String versionName = "";
        try {
            versionName = PeopleKioskApplication.instance.getPackageManager()
                    .getPackageInfo(PeopleKioskApplication.instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {}
        String release = Build.VERSION.RELEASE;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // A case-sensitive prefix check avoids repeating the brand: manufacturer "Foo" with model
        // "Foo X1" gives "Foo X1", and with model "X1" it also gives "Foo X1".
        String deviceName = !StringsKt.startsWith(model, manufacturer, false)
                ? manufacturer + " " + model : model;
        String uuid = KioskUtils.getStringPreference("PERM_UUID", "");
        headers.header("User-Agent",
                StringConcat.newBuilder("AcmeStaff/", versionName, " (AcmeStaffTerminal/Android ", release, "; ")
                        .append(deviceName).append("; UUID").append(uuid)
                        .append(")").toString());
        if (!StringsKt.contains(requestContext.url().toString(), "getOAuthDetails", false)) {
            ApiResult result = (ApiResult) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> StartupTask.INSTANCE.fetchAuthToken(continuation));
            Object value = result.response;
            // A null response means the token fetch failed. The failure is cast to AuthError and
            // turned into an unauthorized response, and the header is never added.
            if (value == null) {
                Object error = result.failure;
                Response response = ClientHelpers.unauthorizedResponse((AuthError) error, requestContext);
                return new Failure(response);
            }
            String accessToken = ((TokenResult) value).token;
            headers.header("Authorization", "Zoho-oauthtoken ".concat(accessToken));
        }
        return Pending.instance;
    }

    /**
     * Skips the call when both arguments are the same object, which Throwable.addSuppressed
     * rejects. When the recorded SDK version is below 19, the cached reflective method is used; a
     * null version takes the direct call. Anything thrown, including checked reflection
     * exceptions, is rethrown unwrapped through sneakyThrow.
     */
    public static void addSuppressed(Throwable e, Throwable exception) {
        try {
            if (e != exception) {
                Integer sdkVersion = SdkVersionHolder.sdkVersion;
                if (sdkVersion != null && sdkVersion.intValue() < 19) {
                    Method addSuppressedMethod = SuppressedMethodHolder.addSuppressedMethod;
                    if (addSuppressedMethod != null) {
                        addSuppressedMethod.invoke(e, exception);
                        return;
                    }
                } else {
                    e.addSuppressed(exception);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps the five JSSE protocol names to their okhttp TlsVersion. Any other name, such as
     * "TLSv1.4", throws IllegalArgumentException, and a null name makes the string switch throw
     * NullPointerException.
     */
    public static TlsVersion tlsVersionForJavaName(String javaName) {
        switch (javaName) {
            case "TLSv1.1":
                return TlsVersion.TLS_1_1;
            case "TLSv1.2":
                return TlsVersion.TLS_1_2;
            case "TLSv1.3":
                return TlsVersion.TLS_1_3;
            case "TLSv1":
                return TlsVersion.TLS_1_0;
            case "SSLv3":
                return TlsVersion.SSL_3_0;
            default:
                break;
        }
        throw new IllegalArgumentException("Unexpected TLS version: ".concat(javaName));
    }

    /**
     * A referenced resource id is loaded through AppCompatResources first. When the attribute is
     * absent, holds id 0 or that lookup returns null, the wrapper's own getColorStateList answers.
     */
    public static ColorStateList getWrappedColorStateList(Context context, TintTypedArray wrapper, int index) {
        TypedArray attributes = (TypedArray) wrapper.getWrappedTypeArray();
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return wrapper.getColorStateList(index);
    }

    /**
     * Uses the same lookup order as getWrappedColorStateList, on a plain TypedArray.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    public static int getDimensionPixelSize(Context context, TypedArray attributes, int index, int defaultValue) {
        TypedValue value = new TypedValue();
        // Only a value that is itself a theme attribute reference (TYPE_ATTRIBUTE) goes through
        // the context theme. Absent and direct values are read from the array with defaultValue.
        if (attributes.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
            // The value points at a theme attribute, so resolve it against the theme
            TypedArray themeAttributes = context.getTheme().obtainStyledAttributes(new int[]{value.data});
            int dimensionPixelSize = themeAttributes.getDimensionPixelSize(0, defaultValue);
            // The styled-attribute array is recycled right after its single read, before the value
            // is returned.
            themeAttributes.recycle();
            return dimensionPixelSize;
        }
        return attributes.getDimensionPixelSize(index, defaultValue);
    }

    /**
     * A referenced drawable is loaded through AppCompatResources first. Absent, inline or unloadable
     * values fall back to the TypedArray.
     */
    public static Drawable getDrawable(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return attributes.getDrawable(index);
    }

    /**
     * Returns an immutable one-element list; Collections.singletonList also accepts a null
     * element.
     */
    @NonNull
    public static <T> List<T> singletonListOf(T obj) {
        return Collections.singletonList(obj);
    }

    @NonNull
    public static String stackTraceToString(Throwable e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.flush();
        String errorString = writer.toString();
        return errorString;
    }

    /**
     * keyLength is in bytes and is multiplied by 8 because PBEKeySpec takes bits: keyLength 32
     * asks for a 256-bit key and returns 32 bytes. Algorithm and key-spec errors are wrapped in
     * HashException.
     */
    @NonNull
    public static byte[] deriveKeyPbkdf2(
            @NonNull char[] password, @NonNull  byte[] salt, int iterations, int keyLength) throws HashException {
        try {
            KeySpec keySpec = new PBEKeySpec(password, salt, iterations, keyLength * 8);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            return skf.generateSecret(keySpec).getEncoded();
        } catch (NoSuchAlgorithmException e) {
            throw new HashException("Hash algorithm not supported.", e);
        } catch (InvalidKeySpecException e) {
            throw new HashException("Invalid key spec.", e);
        }
    }

    /**
     * Names longer than 127 characters keep only their first 127, so a 200-character name loses
     * its last 73; shorter names come back unchanged.
     */
    public static String truncateToLimit(String counterName) {
        final int TRACE_COUNTER_NAME_MAX_LENGTH = 127;
        return counterName.length() > TRACE_COUNTER_NAME_MAX_LENGTH
                ? counterName.substring(0, TRACE_COUNTER_NAME_MAX_LENGTH)
                : counterName;
    }

    /**
     * API 29 and later call Trace.setCounter. Earlier releases invoke the hidden traceCounter
     * method by reflection, caching it after the first lookup, with the truncated name and
     * sTraceTagApp.
     */
    public static void traceCounter(final int counterId, final String counterName) {
        if (Build.VERSION.SDK_INT >= 29) {
            Trace.setCounter(truncateToLimit(counterName), counterId);
        } else {
            String truncatedCounterName = truncateToLimit(counterName);

            try {
                if (sTraceCounterMethod == null) {
                    sTraceCounterMethod = Trace.class.getMethod("traceCounter", long.class, String.class, int.class);
                }
                sTraceCounterMethod.invoke(null, sTraceTagApp, truncatedCounterName, counterId);
            } catch (Exception e) {
                handleReflectionException("traceCounter", e);
            }
        }
    }

    /**
     * The bound is inclusive, so a scale of 1.3 counts as large and 1.15 does not.
     */
    public static boolean isLargeFontScale(final Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        final float FONT_SCALE_LARGE = 1.3f;
        return configuration.fontScale >= FONT_SCALE_LARGE;
    }

    /**
     * Creates block::combine as a coroutine with completeContinuation and errorContinuation as the
     * two arguments of createCoroutineUnintercepted. The coroutine is then wrapped by its
     * context's interceptor and resumed with Unit through resumeCancellableWith. If starting
     * throws, errorContinuation is resumed with the failure and the exception still reaches the
     * caller.
     */
    public static void launchCoroutine(
            @NonNull BiTransform block,
            @NonNull Continuation completeContinuation,
            @NonNull Continuation errorContinuation) {
        try {
            kotlinx.coroutines.internal.DispatchedContinuationKt.resumeCancellableWith(
                    IntrinsicsKt.intercepted(
                            IntrinsicsKt.createCoroutineUnintercepted((kotlin.jvm.functions.Function2) block::combine, completeContinuation, errorContinuation)),
                    Unit.INSTANCE, null);
        } catch (Throwable exception) {
            errorContinuation.resumeWith(ResultKt.createFailure(exception));
            throw exception;
        }
    }

    /**
     * Writes an int presence marker: 1 followed by the parcelable's contents with flags 0, or a
     * lone 0 for null. A reader must read the marker first and unparcel only when it is 1.
     */
    public static void writeNullableParcelable(
            @NonNull Parcel parcel,
            @Nullable Parcelable parcelable
    ) {
        if (parcelable != null) {
            parcel.writeInt(1); // marker for non-null parcelable
            parcelable.writeToParcel(parcel, 0);
            return;
        }
        parcel.writeInt(0);
    }

    // Rethrows any throwable, including checked reflection exceptions, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erases to Throwable, so the original exception is thrown
        // unchanged. The declared RuntimeException return only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
