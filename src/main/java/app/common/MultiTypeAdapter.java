/*
 * Bundles many small interface implementations and some static helpers in one class. The int type
 * chosen at construction changes behaviour only in setRetrieverSource and apply; every other
 * instance method acts the same for all types. resolveFeatureGroup checks a session's use cases
 * against its required and preferred camera features, then passes the filtered preferences to a
 * resolver. isTrustedPackage checks a package's single signing certificate through
 * findMatchingSignature. With type 16, apply turns a captured image and its request into an image
 * packet, rotating size and crop for JPEG input.
 */
package app.common;

import app.callbacks.HashUtil;
import app.callbacks.MicrosClock;

import app.auth2.TaskDispatcher;

import app.compat.Exif;
import app.compat.GeometryUtils;

import kotlin.collections.EmptyList;

import app.camera.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import app.camera.NonFatalStats;
import androidx.camera.core.Preview;
import app.camera.SessionConfig;
import androidx.camera.core.UseCase;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;

import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;
import androidx.fragment.app.FragmentManagerViewModel;
import kotlin.NoWhenBranchMatchedException;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.video.ByteBufferDataSource;
import app.video.DecodeCallbacks;
import app.video.MediaInitializer;

import androidx.camera.core.impl.CameraInfoInternal;
import app.cameraimpl.CaptureResult;
import app.cameraimpl.Config;
import app.cameraimpl.ConfigProvider;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import app.decoding.FormatSupport;
import app.bitmaps.BitmapPool;
import androidx.camera.core.internal.utils.ImageUtil;

import app.featuregroup.ResolvedFeatureGroup;
import app.featuregroup.UseCaseType;
import app.featureapi.Feature;
import app.features.DynamicRangeFeature;
import app.features.FrameRateFeature;
import app.features.ImageFormatFeature;
import app.features.StabilizationFeature;
import app.featureresult.MissingUseCase;
import app.featureresult.Supported;
import app.featureresult.Unsupported;
import app.featureresult.UnsupportedUseCase;

import app.camerautils.CaptureResultImageInfo;
import app.camerautils.UseCaseUtils;
import app.capture.InputPacket;
import app.capture.ProcessingRequest;
import androidx.camera.core.internal.compat.quirk.DeviceQuirks;
import androidx.core.util.Preconditions;
import app.packet.ImagePacket;
import androidx.exifinterface.media.ExifInterface;
import app.flags.ConfigFlags;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MultiTypeAdapter implements MicrosClock, ViewModelProvider.Factory, DecodeCallbacks, MediaInitializer, ConfigProvider, SupportSQLiteOpenHelper.Factory, FormatSupport, androidx.arch.core.util.Function {
    public static MultiTypeAdapter instance;
    /**
     * Only 10 (in setRetrieverSource) and 16 (in apply) are tested; every other value takes the
     * default branches.
     */
    public final int type;

    public MultiTypeAdapter(int type) {
        this.type = type;
    }

    /**
     * The second argument is accepted but not stored; only type is kept.
     */
    public MultiTypeAdapter(int type, Object extra) {
        this.type = type;
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, escape without a throws
     * clause. The RuntimeException return type lets callers write throw rethrow(t), so the
     * compiler treats the branch as ending; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public void consumeBitmap(Bitmap bitmap, BitmapPool pool) {
    }

    @Override
    public ViewModel create(Class cls) {
        // Ignores the requested class and returns a new FragmentManagerViewModel for every
        // request.
        return new FragmentManagerViewModel(true);
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration config) {
        // Copies every field of the configuration straight into a framework helper, so no default
        // is applied here.
        return new FrameworkSQLiteOpenHelper(config.context, config.name, config.callback, config.useNoBackupDirectory, config.allowDataLossOnRecovery);
    }

    @Override
    public void setRetrieverSource(MediaMetadataRetriever mediaMetadataRetriever, Object data) {
        // Type 10 expects a ByteBuffer and any other type a ParcelFileDescriptor; passing the
        // other kind throws ClassCastException.
        switch (this.type) {
            case 10:
                mediaMetadataRetriever.setDataSource(new ByteBufferDataSource((ByteBuffer) data));
                return;
            default:
                mediaMetadataRetriever.setDataSource(((ParcelFileDescriptor) data).getFileDescriptor());
                return;
        }
    }

    @Override
    public long elapsedMicros() {
        // elapsedRealtimeNanos keeps counting through deep sleep. The conversion truncates, so
        // 1,500,999 ns becomes 1500 µs.
        return TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos());
    }

    @Override
    public boolean isSupported(int value) {
        return false;
    }

    @Override
    public void onReset() {
    }

    @Override
    public Config getConfigOrNull(int index) {
        return null;
    }

    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, 64).signatures;
    }

    @Override
    public long nowMicros() {
        // nanoTime has an arbitrary origin, so only differences between two readings carry
        // meaning.
        return TimeUnit.NANOSECONDS.toMicros(System.nanoTime());
    }

    public static Path makeLine(float startX, float startY, float endX, float endY) {
        // The path holds a single segment from the start point to the end point, with no closing.
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    public static String joinWithCommas(ArrayList list) {
        int size = list.size();
        String joined = "";
        // Adds a comma after every item except the last, so ["a","b","c"] gives "a,b,c", one item
        // gives it unchanged and an empty list gives "". Any non-String element throws
        // ClassCastException.
        for (int index = 0; index < size; index++) {
            String item = (String) list.get(index);
            if (list.size() - 1 != index) {
                item = HashUtil.concat(item, ",");
            }
            joined = joined + item;
        }
        return joined;
    }

    /**
     * Returns null when the session has neither required nor preferred features. Otherwise it
     * returns the resolved group or throws, with IllegalArgumentException for each known failure
     * kind.
     */
    public static ResolvedFeatureGroup resolveFeatureGroup(CameraInfoInternal cameraInfo, SessionConfig sessionConfig) {
        TaskDispatcher taskDispatcher = new TaskDispatcher(5, cameraInfo);
        List preferredFeatures = sessionConfig.preferredFeatures;
        androidx.camera.core.Logger.d("ResolvedFeatureGroup", "resolveFeatureGroup: sessionConfig = " + sessionConfig + ", lensFacing = " + cameraInfo.getLensFacing());
        Set requiredFeatures = sessionConfig.requiredFeatures;
        if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
            return null;
        }
        List useCases = sessionConfig.useCases;
        if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
            throw new IllegalArgumentException("Must have at least one required or preferred feature");
        }
        boolean hasImageCapture = false;
        // Any use case that is a NonFatalStats counts as image capture for the feature checks
        // below.
        for (UseCase useCase : (List<UseCase>) useCases) {
            if (useCase instanceof NonFatalStats) {
                hasImageCapture = true;
                break;
            }
        }
        boolean hasPreviewOrVideo = false;
        for (UseCase useCase : (List<UseCase>) useCases) {
            if (useCase instanceof Preview || UseCaseUtils.isVideoCapture(useCase)) {
                hasPreviewOrVideo = true;
                break;
            }
        }
        Object result = null;
        // The first use case whose type is UNDEFINED fails the whole call, before any feature is
        // looked at.
        for (UseCase useCase : (List<UseCase>) useCases) {
            if (ConfigFlags.typeOf(useCase) == UseCaseType.UNDEFINED) {
                result = new UnsupportedUseCase(useCase);
                break;
            }
        }
        if (result == null) {
            // Every required feature needs a use case that can carry it
            for (Feature feature : (Set<Feature>) requiredFeatures) {
                // ImageFormatFeature needs image capture. Dynamic range, frame rate and
                // stabilization need preview or video capture. Other feature kinds pass, and the
                // first failing required feature decides the error.
                if (feature instanceof ImageFormatFeature) {
                    if (!hasImageCapture) {
                        result = new MissingUseCase(UseCaseType.IMAGE_CAPTURE.toString(), feature);
                        break;
                    }
                } else if ((feature instanceof DynamicRangeFeature || feature instanceof FrameRateFeature || feature instanceof StabilizationFeature) && !hasPreviewOrVideo) {
                    result = new MissingUseCase(UseCaseType.PREVIEW + " or " + UseCaseType.VIDEO_CAPTURE, feature);
                    break;
                }
            }
        }
        if (result == null) {
            ArrayList arrayList = new ArrayList();
            // Unlike required features, preferred image-format features are silently dropped when
            // there is no image capture. The rest keep their order.
            for (Feature feature : (List<Feature>) preferredFeatures) {
                if (feature instanceof ImageFormatFeature ? hasImageCapture : true) {
                    arrayList.add(feature);
                }
            }
            result = taskDispatcher.resolve(sessionConfig, arrayList, 0, EmptyList.INSTANCE);
        }
        // Maps each result kind to an outcome: Supported returns its group, and the three failure
        // kinds throw IllegalArgumentException with their own messages. Any other kind throws
        // NoWhenBranchMatchedException.
        if (result instanceof Supported) {
            ResolvedFeatureGroup featureGroup = ((Supported) result).featureGroup;
            androidx.camera.core.Logger.d("ResolvedFeatureGroup", "resolvedFeatureGroup = " + featureGroup);
            return featureGroup;
        }
        if (result instanceof Unsupported) {
            throw new IllegalArgumentException("Feature group is not supported");
        }
        if (result instanceof UnsupportedUseCase) {
            throw new IllegalArgumentException(((UnsupportedUseCase) result).useCase + " is not supported");
        }
        if (!(result instanceof MissingUseCase)) {
            throw new NoWhenBranchMatchedException();
        }
        MissingUseCase missingUseCase = (MissingUseCase) result;
        throw new IllegalArgumentException(missingUseCase.useCaseName + " must be added for " + missingUseCase.feature);
    }

    public static final boolean isTrustedPackage(PackageInfo packageInfo) {
        boolean matchAny;
        // For the two package names listed, every candidate is accepted only when those flag bits
        // are set; otherwise only the first candidate is. Every other package is matched against
        // every candidate.
        if (packageInfo != null
                && ("com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName))) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // 0x81: FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
            matchAny = applicationInfo != null && (applicationInfo.flags & 0x81) != 0;
        } else {
            matchAny = true;
        }
        // A null package or null signatures array yields false.
        return packageInfo != null && packageInfo.signatures != null
                && (matchAny ? findMatchingSignature(packageInfo, TrustedSignatures.ALL) : findMatchingSignature(packageInfo, TrustedSignatures.ALL[0])) != null;
    }

    public static final SignatureData findMatchingSignature(PackageInfo packageInfo, SignatureData... candidates) {
        Signature[] signatures = packageInfo.signatures;
        if (signatures == null) {
            return null;
        }
        // Zero signatures also land here, so a package must carry exactly one signature to match
        // anything.
        if (signatures.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }
        ByteSignature signature = new ByteSignature(packageInfo.signatures[0].toByteArray());
        // Candidates are checked in order through equals and the first match is returned; an empty
        // candidate list gives null.
        for (int i = 0; i < candidates.length; i++) {
            if (candidates[i].equals(signature)) {
                return candidates[i];
            }
        }
        return null;
    }

    @Override
    public Object apply(Object obj) {
        try {
            // Type 16 builds an ImagePacket from an InputPacket; other types return the input as
            // is. Any Throwable, including the checked ImageCaptureException, is rethrown
            // unchanged through rethrow.
            switch (this.type) {
                case 16: {
                    InputPacket inputPacket = (InputPacket) obj;
                    ImageProxy imageProxy = inputPacket.imageProxy;
                    ProcessingRequest request = inputPacket.processingRequest;
                    Exif exif;
                    if (ImageUtil.isJpegFormats(imageProxy.getFormat())) {
                        try {
                            ByteBuffer buffer = imageProxy.getPlanes()[0].getBuffer();
                            // Rewinding before the read starts the copy at position zero, and
                            // rewinding afterwards leaves the buffer at its start for later
                            // readers of the image. The array takes the buffer's full capacity.
                            buffer.rewind();
                            byte[] bytes = new byte[buffer.capacity()];
                            buffer.get(bytes);
                            ExifInterface exifReader = new ExifInterface(new ByteArrayInputStream(bytes));
                            exif = new Exif(exifReader);
                            imageProxy.getPlanes()[0].getBuffer().rewind();
                        } catch (IOException e) {
                            // Parse failures surface as ImageCaptureException carrying the
                            // IOException as cause.
                            throw new ImageCaptureException("Failed to extract EXIF data.", e);
                        }
                    } else {
                        exif = null;
                    }
                    // With the quirk present, the empty branch skips to the unrotated path below
                    // even for JPEG.
                    if (((ImageCaptureRotationOptionQuirk) DeviceQuirks.get(ImageCaptureRotationOptionQuirk.class)) != null) {
                    } else if (ImageUtil.isJpegFormats(imageProxy.getFormat())) {
                        Preconditions.checkNotNull(exif, "JPEG image must have exif.");
                        Size size = new Size(imageProxy.getWidth(), imageProxy.getHeight());
                        // Subtracts the EXIF rotation from the requested rotation. Requested 90
                        // with EXIF 0 gives 90, a quarter turn, so 640x480 becomes 480x640;
                        // requested 90 with EXIF 90 gives 0 and the size stays.
                        int degrees = request.rotationDegrees - exif.getRotation();
                        Size size2 = GeometryUtils.isQuarterTurn(GeometryUtils.normalizeDegrees(degrees)) ? new Size(size.getHeight(), size.getWidth()) : size;
                        // Maps the original bounds onto the rotated bounds. The crop rect is
                        // pushed through the same matrix, sorted so left and top come before right
                        // and bottom, then rounded to integer pixels.
                        Matrix m = GeometryUtils.createRectMatrix(new RectF(0.0f, 0.0f, size.getWidth(), size.getHeight()), new RectF(0.0f, 0.0f, size2.getWidth(), size2.getHeight()), degrees, false);
                        RectF rectF = new RectF(request.cropRect);
                        m.mapRect(rectF);
                        rectF.sort();
                        Rect rect = new Rect();
                        rectF.round(rect);
                        // This packet records the EXIF rotation rather than the requested one.
                        int exifRotation = exif.getRotation();
                        // Copying the request's matrix before postConcat leaves the request's own
                        // transform unchanged; the result applies the sensor-to-buffer transform
                        // first, then the rotation.
                        Matrix matrix = new Matrix(request.sensorToBufferTransform);
                        matrix.postConcat(m);
                        // Uses the capture result from the image info when it is a
                        // CaptureResultImageInfo; otherwise it uses a new ConfigFlags.
                        CaptureResult rotatedCaptureResult = imageProxy.getImageInfo() instanceof CaptureResultImageInfo ? ((CaptureResultImageInfo) imageProxy.getImageInfo()).captureResult : new ConfigFlags();
                        imageProxy.getFormat();
                        return new ImagePacket(imageProxy, exif, imageProxy.getFormat(), size2, rect, exifRotation, matrix, rotatedCaptureResult);
                    }
                    // Non-JPEG images, and JPEG ones under the quirk, pass the request's crop,
                    // rotation and transform through unchanged, with size taken from the image.
                    Rect rect2 = request.cropRect;
                    int rotationDegrees = request.rotationDegrees;
                    Matrix matrix2 = request.sensorToBufferTransform;
                    CaptureResult captureResult = imageProxy.getImageInfo() instanceof CaptureResultImageInfo ? ((CaptureResultImageInfo) imageProxy.getImageInfo()).captureResult : new ConfigFlags();
                    Size size3 = new Size(imageProxy.getWidth(), imageProxy.getHeight());
                    if (ImageUtil.isJpegFormats(imageProxy.getFormat())) {
                        Preconditions.checkNotNull(exif, "JPEG image must have Exif.");
                    }
                    return new ImagePacket(imageProxy, exif, imageProxy.getFormat(), size3, rect2, rotationDegrees, matrix2, captureResult);
                }
                default:
                    // Any type other than 16 makes this an identity function.
                    return obj;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
