/*
 * All six capture calls share one path, so a repeating request gives a single frame and then
 * completes its sequence, unlike Android, which keeps capturing until stopRepeating and only then
 * reports the sequence completed.
 */
package stubs.camera;

import android.graphics.Canvas;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.TotalCaptureResultBuilder;
import org.robolectric.util.ReflectionHelpers;

/**
 * Camera stand-in: the capture session of the stand-in cameras. Each request, single, burst or
 * repeating (one frame for the last), draws the stand-in's frame into each of its target surfaces,
 * which for an ImageReader makes an image available to the reader's listener, and reports its
 * result with settled exposure, focus and white balance.
 */
@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl")
public class ShadowStandInSession extends ShadowCameraCaptureSessionImpl {
    @RealObject private CameraCaptureSession session;
    private int sequence;
    private long frameNumber;

    @Implementation
    protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        return run(Collections.singletonList(request), on(handler), callback);
    }

    @Implementation
    protected int captureSingleRequest(CaptureRequest request, Executor executor, CameraCaptureSession.CaptureCallback callback) {
        return run(Collections.singletonList(request), executor, callback);
    }

    @Implementation
    protected int captureBurst(List<CaptureRequest> requests, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        return run(requests, on(handler), callback);
    }

    @Implementation
    protected int captureBurstRequests(List<CaptureRequest> requests, Executor executor, CameraCaptureSession.CaptureCallback callback) {
        return run(requests, executor, callback);
    }

    @Implementation
    protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        return run(Collections.singletonList(request), on(handler), callback);
    }

    @Implementation
    protected int setSingleRepeatingRequest(CaptureRequest request, Executor executor, CameraCaptureSession.CaptureCallback callback) {
        return run(Collections.singletonList(request), executor, callback);
    }

    private static Executor on(Handler handler) {
        // With no handler and no looper on the calling thread, this falls back to the main looper,
        // whereas Android throws IllegalArgumentException in that case.
        Handler target = handler != null ? handler : new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        return target::post;
    }

    /** Takes one frame for each request: started, the frame in each target, then its result. */
    private int run(List<CaptureRequest> requests, Executor executor, CameraCaptureSession.CaptureCallback callback) {
        int id = ++sequence;
        executor.execute(() -> {
            for (CaptureRequest request : requests) {
                long frame = ++frameNumber;
                long time = SystemClock.elapsedRealtimeNanos();
                if (callback != null) {
                    callback.onCaptureStarted(session, request, time, frame);
                }
                for (Surface surface : request.getTargets()) {
                    ShadowStandInReader.FRAME_TIMES.put(surface, time);
                    Canvas canvas = surface.lockCanvas(null);
                    StandInCamera.drawFrame(canvas, canvas.getWidth(), canvas.getHeight());
                    surface.unlockCanvasAndPost(canvas);
                }
                if (callback != null) {
                    TotalCaptureResult result = TotalCaptureResultBuilder.newBuilder()
                            .set(CaptureResult.SENSOR_TIMESTAMP, time)
                            .set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED)
                            .set(CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_INACTIVE)
                            .set(CaptureResult.CONTROL_AWB_STATE, CaptureResult.CONTROL_AWB_STATE_CONVERGED)
                            .setSequenceId(id).build();
                    ReflectionHelpers.setField(CaptureResult.class, result, "mRequest", request);
                    ReflectionHelpers.setField(CaptureResult.class, result, "mFrameNumber", frame);
                    callback.onCaptureCompleted(session, request, result);
                }
            }
            if (callback != null) {
                callback.onCaptureSequenceCompleted(session, id, frameNumber);
            }
        });
        return id;
    }
}
