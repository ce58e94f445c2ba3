package stubs.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Camera stand-in: a SurfaceView whose surface is made when its size is set, as the system does,
 * so that CameraX's preview gets a surface to draw into; the view shows the last frame drawn there.
 */
@Implements(SurfaceView.class)
public class ShadowStandInSurfaceView extends ShadowSurfaceView {
    @RealObject private SurfaceView view;
    private final Holder holder = new Holder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** Shows the last frame drawn into the surface. */
    @Implementation
    protected void dispatchDraw(Canvas canvas) {
        if (holder.surface != null) {
            canvas.drawBitmap(holder.surface.frame, null, new Rect(0, 0, view.getWidth(), view.getHeight()), null);
        }
    }

    /** The surface: frames drawn into it are kept for the view to show. */
    private static final class FrameSurface extends Surface {
        final Bitmap frame;

        FrameSurface(int width, int height) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Override public boolean isValid() { return true; }
        @Override public Canvas lockCanvas(Rect dirty) { return new Canvas(frame); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
    }

    private final class Holder implements SurfaceHolder {
        private final Set<Callback> callbacks = new LinkedHashSet<>();
        FrameSurface surface;

        @Override public void addCallback(Callback callback) { callbacks.add(callback); }
        @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Canvas lockCanvas() { return getSurface().lockCanvas(null); }
        @Override public Canvas lockCanvas(Rect dirty) { return getSurface().lockCanvas(dirty); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { getSurface().unlockCanvasAndPost(canvas); }
        @Override public Rect getSurfaceFrame() { return surface == null ? new Rect() : new Rect(0, 0, surface.frame.getWidth(), surface.frame.getHeight()); }
        @Override public Surface getSurface() { return surface; }

        /** A new size makes the surface, then tells the callbacks, on the main thread. */
        @Override
        public void setFixedSize(int width, int height) {
            surface = new FrameSurface(width, height);
            new Handler(Looper.getMainLooper()).post(() -> {
                for (Callback callback : new LinkedHashSet<>(callbacks)) {
                    callback.surfaceCreated(this);
                    callback.surfaceChanged(this, ImageFormat.PRIVATE, width, height);
                }
            });
        }
    }
}
