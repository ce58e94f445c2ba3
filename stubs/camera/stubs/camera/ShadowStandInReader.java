package stubs.camera;

import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;

/**
 * Camera stand-in: ImageReader as Robolectric's plain shadow runs it, in every graphics mode, so
 * that a frame drawn into its surface makes an image available whatever the reader's format;
 * {@link ShadowStandInImage} fills the image.
 */
@Implements(ImageReader.class)
public class ShadowStandInReader extends ShadowImageReader {
    /** The time of the last frame drawn into each reader's surface. */
    static final Map<Surface, Long> FRAME_TIMES = Collections.synchronizedMap(new WeakHashMap<>());

    @RealObject private ImageReader reader;

    /** The image carries the time of its frame, as the capture result does. */
    @Override
    @Implementation
    protected int nativeImageSetup(Image image) {
        int result = super.nativeImageSetup(image);
        Long time = FRAME_TIMES.get(reader.getSurface());
        if (time != null) {
            ((ShadowSurfaceImage) Shadow.extract(image)).setTimeStamp(time);
        }
        return result;
    }
}
