/*
 * Exchanges an OAuth authorization code for tokens on a background thread by posting a form to the
 * token endpoint. A response carrying both an access and a refresh token is stored through
 * OAuthClient and reported to the static OAuthClient.callback as a TokenResult. Any other
 * response, or any exception, becomes an AuthError sent to the same callback's onError. The task
 * returns null, so callers get results only through that callback.
 */
package app.auth2;

import android.os.AsyncTask;

import app.refresh.TokenRefresher;
import app.resources.AuthToken;

import com.zoho.accounts.clientframework.AuthUrlBuilder;
import com.zoho.accounts.clientframework.OAuthClient;

import java.util.HashMap;

import org.json.JSONObject;
import com.zoho.people.kiosk.KioskHelpers;

public final class AuthCodeExchangeTask extends AsyncTask<String, Void, JSONObject> {

    public final OAuthClient client;
    public final String clientId;
    public final String redirectUri;
    public final String clientSecret;
    public final String code;
    public final String rtHash;

    public AuthCodeExchangeTask(OAuthClient client, String clientId, String redirectUri, String clientSecret, String code, String rtHash) {
        this.client = client;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        this.clientSecret = clientSecret;
        this.code = code;
        this.rtHash = rtHash;
    }

    /**
     * The varargs strings are ignored; every request value comes from the fields set in the
     * constructor.
     */
    @Override
    public final JSONObject doInBackground(String[] strings) {

        String clientSecret = this.clientSecret;
        String clientId = this.clientId;
        OAuthClient client = this.client;

        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("client_id", clientId);
            params.put("redirect_uri", redirectUri);
            params.put("client_secret", clientSecret);
            params.put("code", code);
            params.put("grant_type", "authorization_code");
            params.put("rt_hash", rtHash);

            String tokenURL = AuthUrlBuilder.buildTokenUrl(client.context);
            // Any failure here, including a null or non-JSON result that breaks the cast or the
            // has checks, falls into the catch block and is reported through onError.
            JSONObject response = (JSONObject) TaskDispatcher.getInstance().postFormForJson(tokenURL, params).value;

            if (response.has("access_token") && response.has("refresh_token")) {
                TokenRefresher instance = TokenRefresher.getInstance(client.context);
                // expires_in is added straight to the current millisecond clock to form the
                // absolute expiry passed to saveClientRecord.
                long expiresInMillis = response.getLong("expires_in");
                instance.getClass();
                Long timeExpired = System.currentTimeMillis() + expiresInMillis;

                OAuthClient.storeCredentials(client, clientId, clientSecret);

                AuthToken tokenHolder = OAuthClient.saveClientRecord(client, response.getString("access_token"), response.getString("refresh_token"), timeExpired);

                // Worked example: with the saved expiry 30000 ms away, expiry minus 60000 is
                // before now, so the token is null, but expiresIn is still about 30000.
                if (OAuthClient.callback != null) {
                    // The token is only handed out if it is valid for at least another minute
                    TokenResult result = new TokenResult(tokenHolder.expiry - 60000L < System.currentTimeMillis() ? null : tokenHolder.token, tokenHolder.expiry - System.currentTimeMillis());
                    OAuthClient.callback.onTokenReceived(result);
                }
            } else {
                AuthError error;
                // A server error string is mapped through KioskHelpers.authErrorOf; a response
                // with neither tokens nor an error field gets general_error.
                if (response.has("error")) {
                    error = KioskHelpers.authErrorOf(response.getString("error"));
                } else {
                    error = AuthError.general_error;
                }

                TokenCallback callback = OAuthClient.callback;
                if (callback != null) {
                    callback.onError(error);
                }
            }
        } catch (Exception e) {
            // The exception message goes through the same mapping as server error strings, so
            // network and parsing failures also reach onError.
            TokenCallback callback = OAuthClient.callback;
            if (callback != null) {
                callback.onError(KioskHelpers.authErrorOf(e.getMessage()));
            }
        }
        return null;
    }
}
