package com.zoho.people.kiosk;

import android.content.Context;

import com.bumptech.glide.ErrorResponses;

/** The sign-in client's and the SDK's static helpers that R8 merged into one class. */
public final class ClientHelpers {
    private ClientHelpers() {
    }

    /** The screen-recording settings stored as JSON by the update fetch ("zaqData"), or null. */
    public static app.zaq.ZaqData parseZaqData(String json) throws org.json.JSONException {
        org.json.JSONObject o = new org.json.JSONObject(json);
        if (!o.has("workspaceName") || !o.has("deptName") || !o.has("transformUrl")) {
            return null;
        }
        return new app.zaq.ZaqData(o.getString("workspaceName"), o.getString("deptName"), o.getString("transformUrl"));
    }

    /**
     * A value of the accounts client's own properties file, or null when it is not there.
     */
    public static String accountsProperty(Context context, String key) {
        try {
            return context.getSharedPreferences("iam-internal-client-portal-oauthlib.properties", Context.MODE_PRIVATE).getString(key, null);
        } catch (Exception e) {
            return null;
        }
    }

    /** A 401 response for the request, made locally when no access token could be had; the body names the error. */
    public static okhttp3.Response unauthorizedResponse(app.auth2.AuthError error, okhttp3.Request request) {
        String body = "{\"error\":\"" + error.name() + "\",\"message\":\"" + error.message + "\"}";
        return ErrorResponses.local(request, 401, error.message, body);
    }
}
