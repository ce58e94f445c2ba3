/*
 * Holds the paints and colors used for drawing shadows, all derived from one base color.
 */
package shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowRenderer {
   public static final int[] SHADOW_COLORS = new int[3];
   public static final float[] SHADOW_STOPS = new float[]{0.0F, 0.5F, 1.0F};
   public static final int[] SHADOW_COLORS_EXTENDED = new int[4];
   public static final float[] SHADOW_STOPS_EXTENDED = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
   public int keyColor;
   public int ambientColor;
   public int spotColor;
   public final Path path;
   public final Paint erasePaint;
   public final Paint keyPaint;
   public final Paint blurPaint;
   public final Paint spotPaint;

   public ShadowRenderer() {
      this.path = new Path();
      this.erasePaint = new Paint();
      this.keyPaint = new Paint();
      // This call must come after keyPaint is created, since setBaseColor writes keyPaint's color.
      this.setBaseColor(-16777216);
      this.erasePaint.setColor(0);
      this.blurPaint = new Paint(4);
      this.blurPaint.setStyle(Paint.Style.FILL);
      // spotPaint copies blurPaint's flags and fill style.
      this.spotPaint = new Paint(this.blurPaint);
   }

   public final void setBaseColor(int color) {
      // Keeps the base color's RGB and sets alpha to 68, 20 and 0 out of 255 for the key, ambient
      // and spot colors.
      this.keyColor = ColorUtils.setAlphaComponent(color, 68);
      this.ambientColor = ColorUtils.setAlphaComponent(color, 20);
      this.spotColor = ColorUtils.setAlphaComponent(color, 0);
      this.keyPaint.setColor(this.keyColor);
   }
}
