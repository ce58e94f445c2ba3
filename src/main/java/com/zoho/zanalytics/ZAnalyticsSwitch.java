/*
 * Themed switch whose thumb uses the theme's accent color when checked and a configurable off
 * color otherwise, with the track tinted from adjusted versions of those colors. The off color is
 * a static color resource id read in the constructor, so it must be set before the switches are
 * inflated.
 */
package com.zoho.zanalytics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.zoho.people.kiosk.R;

public class ZAnalyticsSwitch extends SwitchCompat {

    /**
     * Takes a color resource id, not a color value, because the constructor resolves it with
     * ContextCompat.getColor; it affects only switches built afterwards.
     */
    public static void setOffStateColor(int color) {
        offStateColor = color;
    }

    /**
     * -1 means unset, in which case janalytics_grey is used.
     */
    public static int offStateColor = -1;

    public ZAnalyticsSwitch(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);

        int onStateColor = typedValue.data;
        int offStateColor = ZAnalyticsSwitch.offStateColor == -1 ? ContextCompat.getColor(context, R.color.janalytics_grey) : ContextCompat.getColor(context, ZAnalyticsSwitch.offStateColor);

        int thumbWidth = 24; // dp
        int density = context.getResources().getDisplayMetrics().densityDpi;
        // Converts 24 dp to pixels with density/160: at 480 dpi that is 24 × 3 = 72 px.
        int minimumWidth = (int) ((thumbWidth * (density / 160.0f)));

        setSwitchMinWidth(minimumWidth);

        int thumbColorOutline = Utils.adjustColor(onStateColor, 0.6f);
        int trackColorOutline = Utils.adjustColor(offStateColor, 0.6f);

        // The checked state is listed first because a ColorStateList returns the first matching
        // entry, and the empty set matches every state.
        ColorStateList trackState = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        onStateColor,
                        offStateColor
                }
        );

        getThumbDrawable().setTintList(trackState);

        ColorStateList trackOutlineState = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        thumbColorOutline,
                        trackColorOutline
                }
        );

        getTrackDrawable().setTintList(trackOutlineState);
    }

    @Override
    public boolean isChecked() {
        return super.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
    }
}
