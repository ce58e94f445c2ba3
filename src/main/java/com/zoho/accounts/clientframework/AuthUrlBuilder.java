/*
 * Builds the two accounts-server URLs for the OAuth authorization-code flow: the browser
 * authorization URL, which carries client, redirect, state and device-verification parameters, and
 * the token endpoint URL. Both methods read their configuration from the shared OAuthClient
 * singleton, creating it through initInstance when needed. Both put the URL-encoded portal id in
 * the path segment after "/accounts/op/".
 */
package com.zoho.accounts.clientframework;

import app.auth2.TokenStore;
import app.callbacks.HashUtil;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;
import com.zoho.people.kiosk.ClientHelpers;

public abstract class AuthUrlBuilder {

    /**
     * Default query parameters are collected into a map first, and the caller's params are then
     * merged over them. Only entries whose key and value are both non-null are appended, so a null
     * scope, client id or service name is left out of the query. The session string becomes the
     * state parameter that OAuthClient.handleRedirect later compares. Because HashMap has no fixed
     * iteration order, the order of query parameters is not fixed either.
     */
    public static String buildAuthUrl(Context context, String session, HashMap params) {
        // Creates the shared TokenStore lazily so that the not-null check that follows passes.
        if (TokenStore.cachedInstance == null)
            TokenStore.cachedInstance = new TokenStore();
                  Intrinsics.checkNotNull(TokenStore.cachedInstance);

        HashMap<String, String> queryParams = new HashMap();
        // initInstance runs first so that OAuthClient.instance, which the following lines read
        // directly, is non-null.
        OAuthClient.initInstance(context).getClass();
        queryParams.put("scope", OAuthClient.instance.scope);
        String encodedClientId = null;
        if (OAuthClient.instance.clientId != null) {
            try {
                encodedClientId = URLEncoder.encode(OAuthClient.instance.clientId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodedClientId = null;
            }
        }
        queryParams.put("client_id", encodedClientId);
        queryParams.put("redirect_uri", OAuthClient.initInstance(context).redirectUri);
        queryParams.put("response_type", "code");
        queryParams.put("state", session);
        queryParams.put("access_type", "offline");
        queryParams.put("newmobilepage", "true");
        queryParams.put("ss_id", ClientHelpers.accountsProperty(context, "publickey"));
        queryParams.put("is_new_encr", "true");
        String deviceModel = Build.MODEL;
        String devicebrand = Build.BRAND;
        String pkgNam = context.getPackageName();
        String deviceName = HashUtil.deviceName(deviceModel, devicebrand);
        // Device model, brand, derived device name, package name and the current time in
        // milliseconds are packed into JSON. The JSON is encrypted by CryptoUtil.encryptAes and
        // sent as app_verify. A JSONException leaves the object partly filled instead of aborting.
        JSONObject app_verify_obj = new JSONObject();
        try {
            app_verify_obj.put("deviceModel", deviceModel);
            app_verify_obj.put("packageName", pkgNam);
            app_verify_obj.put("devicebrand", devicebrand);
            app_verify_obj.put("deviceName", deviceName);
            app_verify_obj.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {

        }

        queryParams.put("app_verify", CryptoUtil.encryptAes(context, app_verify_obj.toString()));
        String servicename = null;
        if (OAuthClient.instance.serviceName != null) {
            try {
                servicename = URLEncoder.encode(OAuthClient.instance.serviceName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                servicename = null;
            }
        }
        queryParams.put("servicename", servicename);

        // This runs after the defaults are set, so a caller key such as "state" or "scope"
        // replaces the generated value.
        if (!params.isEmpty()) queryParams.putAll(params);

        StringBuilder url = new StringBuilder().append(OAuthClient.initInstance(context).accountsUrl).append("/accounts/op/");
        String encodedPortalId = null;
        if (OAuthClient.instance.portalId != null) {
            try {
                encodedPortalId = URLEncoder.encode(OAuthClient.instance.portalId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }

        // For example, accountsUrl A and portal id "p 1" give A +
        // "/accounts/op/p+1/oauth/v2/default/mobile/auth", because URLEncoder turns a space into
        // '+'.
        Uri.Builder uriBuilder = Uri.parse(url.append(encodedPortalId).append("/oauth/v2/default/mobile/auth").toString()).buildUpon();

        for (String key : queryParams.keySet()) {
            if (key != null && queryParams.get(key) != null)
                uriBuilder.appendQueryParameter(key, queryParams.get(key));
        }

        return uriBuilder.build().toString();
    }

    /**
     * The result is accountsUrl + "/accounts/op/" + encoded portal id + "/oauth/v2/token", and no
     * query parameters are added.
     */
    public static String buildTokenUrl(Context context) {
        OAuthClient.initInstance(context);
        String encodedPortalId = null;
        if (OAuthClient.instance.portalId != null) {
            try {
                encodedPortalId = URLEncoder.encode(OAuthClient.instance.portalId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodedPortalId = null;
            }
        }
        return OAuthClient.initInstance(context).accountsUrl + "/accounts/op/" + encodedPortalId + "/oauth/v2/token";

    }
}
