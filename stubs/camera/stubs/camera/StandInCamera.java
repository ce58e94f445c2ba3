package stubs.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Size;

import java.io.ByteArrayOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the camera (a device): a rear and a front camera on Robolectric's camera shadows,
 * for CameraX's camera2 path. Every frame is the picture in the image file that the system property
 * "camera.image" names, in the middle of a grey frame of the stream's size (all grey when none is named);
 * {@link ShadowStandInSession} draws it into the capture targets and {@link ShadowStandInImage}
 * hands it out as JPEG.
 */
public final class StandInCamera {
    static final int WIDTH = 640;
    static final int HEIGHT = 480;
    // HAL formats the stream map is written in
    private static final int BLOB = 0x21;
    private static final int PRIVATE = 0x22;
    private static final int YUV = 0x23;

    public static final String PROPERTY = "camera.image";

    /** Draws the frame over the whole of a canvas of the given size. */
    static void drawFrame(Canvas canvas, int width, int height) {
        Bitmap picture = System.getProperty(PROPERTY) == null ? null : BitmapFactory.decodeFile(System.getProperty(PROPERTY));
        canvas.drawColor(Color.GRAY);
        if (picture != null) {
            // The picture stands in the middle of the frame, as large as fits
            float scale = Math.min(width / (float) picture.getWidth(), height / (float) picture.getHeight());
            int w = Math.round(picture.getWidth() * scale);
            int h = Math.round(picture.getHeight() * scale);
            canvas.drawBitmap(picture, null, new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), null);
        }
    }

    /** The frame at a size, as JPEG bytes. */
    static byte[] jpegFrame(int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawFrame(new Canvas(frame), width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** Adds the two cameras, unless the device has them already. */
    public static void install() {
        CameraManager manager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        try {
            if (manager.getCameraIdList().length > 0) {
                return;
            }
        } catch (android.hardware.camera2.CameraAccessException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(manager).addCamera("0", characteristics(CameraMetadata.LENS_FACING_BACK));
        shadowOf(manager).addCamera("1", characteristics(CameraMetadata.LENS_FACING_FRONT));
    }

    private static CameraCharacteristics characteristics(int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 0);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, new int[] {CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, WIDTH, HEIGHT));
        shadow.set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(WIDTH, HEIGHT));
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[] {CameraMetadata.CONTROL_AE_MODE_ON});
        shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[] {CameraMetadata.CONTROL_AF_MODE_OFF});
        shadow.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[] {CameraMetadata.CONTROL_AWB_MODE_AUTO});
        shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[] {new Range<>(15, 30)});
        shadow.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(0, 0));
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 1f);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams());
        return characteristics;
    }

    private static StreamConfigurationMap streams() {
        int[] formats = {BLOB, PRIVATE, YUV};
        int[][] sizes = {{WIDTH, HEIGHT}, {WIDTH / 2, HEIGHT / 2}, {WIDTH / 4, HEIGHT / 4}};
        int n = formats.length * sizes.length;
        StreamConfiguration[] outputs = new StreamConfiguration[n];
        StreamConfigurationDuration[] durations = new StreamConfigurationDuration[n];
        StreamConfigurationDuration[] stalls = new StreamConfigurationDuration[n];
        for (int i = 0; i < n; i++) {
            int format = formats[i / sizes.length];
            int[] size = sizes[i % sizes.length];
            outputs[i] = new StreamConfiguration(format, size[0], size[1], false);
            durations[i] = new StreamConfigurationDuration(format, size[0], size[1], 33_333_333L);
            stalls[i] = new StreamConfigurationDuration(format, size[0], size[1], 0L);
        }
        return new StreamConfigurationMap(outputs, durations, stalls, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, false);
    }
}
