/*
 * Provides geometry helpers for image transforms: reading a matrix's rotation, detecting crops and
 * quarter turns, comparing aspect ratios with a one-pixel tolerance, mapping rectangles through a
 * normalized square and rotating sizes. normalizeDegrees maps any angle to 0..359, and
 * isQuarterTurn accepts only 0, 90, 180 and 270, so rotateSize normalizes before asking it.
 */
package app.compat;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

import androidx.annotation.NonNull;

import androidx.core.util.Preconditions;

import java.util.Locale;

public abstract class GeometryUtils {

    public static final RectF UNIT_RECT = new RectF(-1, -1, 1, 1);

    /**
     * Takes atan2 of skew Y over scale X, rounds to whole degrees and normalizes, so a matrix
     * rotated by -90 yields 270.
     */
    public static int getRotationDegrees(@NonNull Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return normalizeDegrees((int) Math.round(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X])
                * (180 / Math.PI)));
    }

    /**
     * Full-image crops are false: (0,0,640,480) on 640x480 is false, while (0,0,640,479) is true.
     */
    public static boolean isCropRequired(@NonNull Rect cropRect, @NonNull Size imageSize) {
        return cropRect.left != 0 || cropRect.top != 0
                || cropRect.width() != imageSize.getWidth()
                || cropRect.height() != imageSize.getHeight();
    }

    /**
     * Values such as -90 or 360 throw, so callers pass normalized degrees.
     */
    public static boolean isQuarterTurn(int rotationDegrees) {
        switch (rotationDegrees) {
            case 0:
            case 180:
                return false;
            case 90:
            case 270:
                return true;
            default:
                throw new IllegalArgumentException("Invalid rotation degrees: "
                        + rotationDegrees);
        }
    }

    /**
     * Gives each size one pixel of slack, a ratio range from (w-1)/(h+1) to (w+1)/(h-1); a rotated
     * source uses its exact ratio. The sizes match when the ranges overlap: 640x480 spans about
     * 1.328..1.338 and 1920x1080 about 1.775..1.780, so the result is false.
     */
    public static boolean isAspectRatioCompatible(
            @NonNull Size sourceResolution, boolean isSourceRotated,
            @NonNull Size targetResolution) {
        float sourceAspectRatioLow, sourceAspectRatioHigh;
        if (!isSourceRotated) {
            sourceAspectRatioLow = ((float) sourceResolution.getWidth() + 1)
                    / ((float) sourceResolution.getHeight() - 1);
            sourceAspectRatioHigh = ((float) sourceResolution.getWidth() - 1)
                    / ((float) sourceResolution.getHeight() + 1);
        } else {
            sourceAspectRatioLow = sourceAspectRatioHigh = (float) sourceResolution.getWidth()
                    / sourceResolution.getHeight();
        }
        float targetAspectRatioLow = ((float) targetResolution.getWidth() + 1)
                / ((float) targetResolution.getHeight() - 1);
        float targetAspectRatioHigh = ((float) targetResolution.getWidth() - 1)
                / ((float) targetResolution.getHeight() + 1);
        return (sourceAspectRatioLow >= targetAspectRatioHigh
                && targetAspectRatioLow >= sourceAspectRatioHigh);
    }

    /**
     * Stretches rect onto the -1..1 square, rotates it and optionally mirrors it horizontally,
     * then stretches the square onto unitRect. postRotate and postScale pivot at the origin, which
     * is the center only in that normalized space.
     */
    @NonNull
    public static Matrix createRectMatrix(@NonNull RectF rect, @NonNull RectF unitRect, int
            rotationDegrees, boolean mirroring) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(rect, UNIT_RECT, Matrix.ScaleToFit.FILL);
        matrix.postRotate(rotationDegrees);
        if (mirroring) {
            matrix.postScale(-1, 1);
        }
        Matrix matrix1 = new Matrix();
        matrix1.setRectToRect(UNIT_RECT, unitRect, Matrix.ScaleToFit.FILL);
        matrix.postConcat(matrix1);
        return matrix;
    }

    @NonNull
    public static Size toSize(@NonNull Rect rect) {
        return new Size(rect.width(), rect.height());
    }

    @NonNull
    public static String rectToString(@NonNull Rect rect) {
        return String.format(Locale.US, "%s(%dx%d)", rect, rect.width(), rect.height());
    }

    /**
     * Rejects non-multiples of 90 and normalizes first, so -90 and 450 both swap: 640x480 becomes
     * 480x640.
     */
    @NonNull
    public static Size rotateSize(@NonNull Size size, int rotationDegrees) {
        Preconditions.checkArgument(rotationDegrees % 90 == 0, "Invalid rotation degrees: "
                + rotationDegrees);
        if (isQuarterTurn(normalizeDegrees(rotationDegrees))) {
            // A quarter turn swaps width and height
            return new Size(size.getHeight(), size.getWidth());
        }
        return size;
    }

    public static int normalizeDegrees(int degrees) {
        // Java's % keeps the sign of the dividend, so adding 360 before the second %: -90 gives
        // 270 and 450 gives 90.
        return (degrees % 360 + 360) % 360;
    }

}
