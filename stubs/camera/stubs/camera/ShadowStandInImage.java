/*
 * Fills ImageReader images: a JPEG image gets one plane holding StandInCamera's frame and other
 * formats get none, unlike Android, where a YUV_420_888 image has three planes.
 */
package stubs.camera;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Camera stand-in: an image that an ImageReader hands out. A JPEG image's one plane holds the
 * stand-in's frame, compressed at the image's size, as a camera's JPEG stream does.
 */
@Implements(className = "android.media.ImageReader$SurfaceImage")
public class ShadowStandInImage extends ShadowImageReader.ShadowSurfaceImage {
    @RealObject private Image image;

    @Implementation
    protected Object nativeCreatePlanes(int numPlanes, int hardwareBufferFormat, long usage) throws ClassNotFoundException {
        Class<?> planeType = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
        Object planes = java.lang.reflect.Array.newInstance(planeType, image.getFormat() == ImageFormat.JPEG ? 1 : 0);
        if (image.getFormat() == ImageFormat.JPEG) {
            ByteBuffer jpeg = ByteBuffer.wrap(StandInCamera.jpegFrame(image.getWidth(), image.getHeight()));
            java.lang.reflect.Array.set(planes, 0, ReflectionHelpers.callConstructor(planeType,
                    ClassParameter.from(image.getClass(), image), ClassParameter.from(int.class, 0),
                    ClassParameter.from(int.class, 0), ClassParameter.from(ByteBuffer.class, jpeg)));
        }
        return planes;
    }
}
