/*
 * Captures four theme-derived values and the display density from a Context once, at construction,
 * into final fields.
 */
package material.overlay;

import android.content.Context;
import android.graphics.Color;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.zoho.people.kiosk.R;

public final class ElevationOverlayProvider {
  /**
   * 5 * 1.02 gives 5.1, which Math.round turns into 5.
   */
  public static final int DEFAULT_ELEVATION_DP = 
      (int) Math.round(5 * 1.02d);

  public final boolean enabled;

  public final int overlayColor;

  public final int accentColor;

  public final int surfaceColor;

  public final float density;

  public ElevationOverlayProvider(Context context) {
    enabled =
        e_2.w(
            context,
            R.attr.elevationOverlayEnabled,
            false);
    overlayColor =
        c_2.k(
            context,
            R.attr.elevationOverlayColor,
            Color.TRANSPARENT);
    accentColor =
        c_2.k(
            context,
            R.attr.elevationOverlayAccentColor,
            Color.TRANSPARENT);
    surfaceColor =
        c_2.k(
            context,
            R.attr.colorSurface,
            Color.TRANSPARENT);
    // Pixels per dp on this display: at density 2.0, the 5 dp default spans 10 pixels.
    density = context.getResources().getDisplayMetrics().density;
  }
}
