/*
 * Tears down one preview surface when accepted, ignoring the argument passed in. It detaches the
 * frame listener, releases the texture and surface, decrements the owner's surface count, and then
 * notifies the owner.
 */
package camera.preview;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.core.util.Consumer;

public final class PreviewReleaser implements Consumer {
    public final PreviewSurfaceHolder owner;
    public final SurfaceTexture texture;
    public final Surface surface;

    public PreviewReleaser(PreviewSurfaceHolder owner, SurfaceTexture surfaceTexture, Surface surface) {
        this.owner = owner;
        this.texture = surfaceTexture;
        this.surface = surface;
    }

    @Override
    public final void accept(Object obj) {
        PreviewSurfaceHolder holder = this.owner;
        SurfaceTexture surfaceTexture = this.texture;
        // The frame listener is cleared before release so no frame callback targets the texture
        // being released.
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture.release();
        this.surface.release();
        // The count is decremented before onSurfaceReleased runs, so the owner sees the updated
        // value.
        holder.surfaceCount--;
        holder.onSurfaceReleased();
    }
}
