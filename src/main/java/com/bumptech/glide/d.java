package com.bumptech.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.core.os.HandlerCompat;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The project's static helpers that R8 merged into one class under this package (not part of
 * Glide). Each member says what it stands for.
 */
public final class d {
    private d() {
    }

    /** The screen-recording settings stored as JSON by the update fetch ("zaqData"), or null. */
    public static app.zaq.ZaqData r(String json) throws org.json.JSONException {
        org.json.JSONObject o = new org.json.JSONObject(json);
        if (!o.has("workspaceName") || !o.has("deptName") || !o.has("transformUrl")) {
            return null;
        }
        return new app.zaq.ZaqData(o.getString("workspaceName"), o.getString("deptName"), o.getString("transformUrl"));
    }

    /**
     * A value of the accounts client's own properties file, or null when it is not there.
     */
    public static String s(Context context, String key) {
        try {
            return context.getSharedPreferences("iam-internal-client-portal-oauthlib.properties", Context.MODE_PRIVATE).getString(key, null);
        } catch (Exception e) {
            return null;
        }
    }

    /** A multipart form part with an optional file name. */
    public static MultipartBody.Part o(String name, String fileName, RequestBody body) {
        return MultipartBody.Part.createFormData(name, fileName, body);
    }

    /** A 401 response for the request, made locally when no access token could be had; the body names the error. */
    public static okhttp3.Response f(app.auth2.AuthError error, okhttp3.Request request) {
        String body = "{\"error\":\"" + error.name() + "\",\"message\":\"" + error.message + "\"}";
        return ErrorResponses.local(request, 401, error.message, body);
    }

    /** A handler on the looper that does not wait for vsync. */
    public static Handler m(Looper looper) {
        return HandlerCompat.createAsync(looper);
    }
}
