package com.zoho.people.kiosk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.biometric.KioskUtils;

import java.util.HashMap;

/** The kiosk's static helpers that R8 merged into one class. */
public final class KioskHelpers {
    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    private KioskHelpers() {
    }

    /**
     * Shows the image file at path in the view, scaled down and turned upright; circle crops it to
     * a circle, and errorRes (a drawable, when above 0) stands in when the file cannot be read.
     */
    public static void showImage(ImageView view, Activity activity, String path, boolean circle, int errorRes) {
        Bitmap bitmap = KioskUtils.loadScaledBitmap(600, 600, path);
        if (bitmap == null) {
            if (errorRes > 0) {
                view.setImageResource(errorRes);
            }
            return;
        }
        if (circle) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(activity.getResources(), bitmap);
            drawable.setCircular(true);
            view.setImageDrawable(drawable);
        } else {
            view.setImageBitmap(bitmap);
        }
    }

    /** The cached attendance API client; set to null when the region changes, so the next call uses the new host. */
    public static app.network.KioskApiClient cachedApiClient;

    /** The attendance API client for the selected region, built on first use. */
    public static synchronized app.network.KioskApiClient apiClient() {
        if (cachedApiClient == null) {
            cachedApiClient = app.network.KioskApiClient.forSelectedRegion();
        }
        return cachedApiClient;
    }

    /** The accounts error named by a server error code or message; general_error when none matches. */
    public static app.auth2.AuthError authErrorOf(String error) {
        if (error != null) {
            for (app.auth2.AuthError value : app.auth2.AuthError.values()) {
                if (value.name().equals(error)) {
                    return value;
                }
            }
        }
        return app.auth2.AuthError.general_error;
    }

    /** Sets the font of the given name, from assets/fonts, on the view. */
    public static void setFont(TextView view, String font) {
        view.setTypeface(typeface(view, font));
    }

    /** Sets the font of the given name, from assets/fonts, on each view. */
    public static void setFonts(String font, TextView... views) {
        for (TextView view : views) {
            setFont(view, font);
        }
    }

    private static synchronized Typeface typeface(TextView view, String font) {
        Typeface typeface = typefaces.get(font);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/" + font);
            typefaces.put(font, typeface);
        }
        return typeface;
    }
}
