/*
 * Clips the drawn image to a rounded outline that follows the view's current width and height.
 * onDraw chains four cubic Bézier segments, each running from the middle of one edge to the middle
 * of the next and bowing toward the corner between them. It then clips the canvas to that path
 * before the normal image drawing runs. The path and the three points are fields reused by each
 * draw.
 */
package com.zoho.zennonix.alvitia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.Intrinsics;

public final class CrossPromoImageView extends AppCompatImageView {
    /**
     * Scratch objects overwritten in each onDraw; they carry nothing from one draw to the next.
     */
    public final Path clipPath = new Path();
    public final PointF controlPoint1 = new PointF();
    public final PointF controlPoint2 = new PointF();
    public final PointF endPoint = new PointF();

    /**
     * Both arguments must be non-null, so the view can only be built where an attribute set is
     * supplied, as in layout inflation.
     */
    public CrossPromoImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Path path = this.clipPath;
        // Rebuild the clip outline for the current size on every draw
        path.reset();
        float halfHeightF = (float) this.getHeight() / 2.0F;
        float heightF = (float) this.getHeight();
        this.controlPoint1.set(0.0F, heightF);
        float bottomY = (float) this.getHeight();
        this.controlPoint2.set(0.0F, bottomY);
        float halfW = (float) this.getWidth() / 2.0F;
        float bottom = (float) this.getHeight();
        this.endPoint.set(halfW, bottom);
        // The outline starts at the middle of the left edge; for a 100 by 60 view that is (0, 30).
        path.moveTo(0.0F, halfHeightF);

        PointF cp1 = this.controlPoint1;

        PointF cp2 = this.controlPoint2;

        PointF pointF = this.endPoint;

        // Both control points sit on the bottom-left corner, so this segment bows toward it and
        // ends mid-bottom, at (50, 60) for a 100 by 60 view.
        path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, pointF.x, pointF.y);
        this.controlPoint1.set((float) this.getWidth(), (float) this.getHeight());
        this.controlPoint2.set((float) this.getWidth(), (float) this.getHeight());
        float y = (float) this.getHeight();
        this.endPoint.set((float) this.getWidth(), y / 2.0F);

        PointF cp1_2 = this.controlPoint1;
        PointF cp2_2 = this.controlPoint2;
        pointF = this.endPoint;

        path.cubicTo(cp1_2.x, cp1_2.y, cp2_2.x, cp2_2.y, pointF.x, pointF.y);
        this.controlPoint1.set((float) this.getWidth(), 0.0F);
        this.controlPoint2.set((float) this.getWidth(), 0.0F);
        this.endPoint.set((float) this.getWidth() / 2.0F, 0.0F);

        PointF cp1_3 = this.controlPoint1;
        PointF cp2_3 = this.controlPoint2;
        pointF = this.endPoint;

        path.cubicTo(cp1_3.x, cp1_3.y, cp2_3.x, cp2_3.y, pointF.x, pointF.y);
        this.controlPoint1.set(0.0F, 0.0F);
        this.controlPoint2.set(0.0F, 0.0F);
        this.endPoint.set(0.0F, (float) this.getHeight() / 2.0F);

        PointF cp1_4 = this.controlPoint1;
        PointF cp2_4 = this.controlPoint2;
        pointF = this.endPoint;

        // The last segment ends back at (0, h/2), the start point, so the outline is closed where
        // it began.
        path.cubicTo(cp1_4.x, cp1_4.y, cp2_4.x, cp2_4.y, pointF.x, pointF.y);
        // The clip must be in place before super.onDraw so the image drawing is limited to the
        // outline.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
