/*
 * Runs one of two token operations off the main thread, picked by taskType: requesting a token
 * through TokenRefresher, or revoking a refresh token on the server and clearing the session. The
 * fields are typed Object so both constructors can share them, and doInBackground casts them back
 * according to taskType. Results go out only through the callbacks; the task returns null.
 */
package app.auth2;

import android.os.AsyncTask;

import app.callbacks.RevokeCallback;
import app.refresh.TokenRefresher;
import app.resources.AuthToken;
import app.resources.TokenCredentials;

import com.zoho.accounts.clientframework.AuthUrlBuilder;
import com.zoho.accounts.clientframework.OAuthClient;

import java.util.HashMap;

import org.json.JSONObject;

public final class AuthTokenTask extends AsyncTask {

    public final Object client;
    public final AuthToken token;
    public final Object key;
    public final Object callback;
    public final int taskType;

    // Task 0: requests a token for the given credentials
    public AuthTokenTask(TokenRefresher client, TokenCredentials key, AuthToken token, TokenCallback callback) {
        this.taskType = 0;
        this.client = client;
        this.key = key;
        this.token = token;
        this.callback = callback;
    }

    // Task 1: revokes the token on the server and clears the session
    public AuthTokenTask(OAuthClient client, AuthToken token, String key, RevokeCallback callback) {
        this.taskType = 1;
        this.client = client;
        this.token = token;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        // taskType is final and set only by the two constructors, so it is always 0 or 1 here.
        switch (taskType) {
            case 0:
                TokenCredentials key0 = (TokenCredentials) this.key;
                TokenCallback cb0 = (TokenCallback) this.callback;
                TokenRefresher client0 = (TokenRefresher) this.client;

                client0.getClass();

                // The request and the delivery of its result to cb0 both happen inside the static
                // TokenRefresher.requestToken.
                TokenRefresher.requestToken(key0, token, cb0);
                break;

            case 1:
                String scopes1 = (String) this.key;
                RevokeCallback cb1 = (RevokeCallback) this.callback;
                OAuthClient client1 = (OAuthClient) this.client;

                try {
                    String refreshToken = token.refreshToken;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("token", refreshToken);

                    // The revoke endpoint is the token URL with /revoke appended.
                    String revokeURL = AuthUrlBuilder.buildTokenUrl(client1.context) + "/revoke";

                    JSONObject response = (JSONObject) TaskDispatcher.getInstance().postFormForJson(revokeURL, params).value;
                    String responseString = response.toString();

                    // Success means the word success appears anywhere in the JSON text. The
                    // session is cleared for any server response; only the callback differs.
                    if (responseString.contains("success")) {
                        client1.clearSession(scopes1);
                        cb1.onRevoked();
                    } else {
                        client1.clearSession(scopes1);
                        cb1.onRevokeFailed();
                    }

                } catch (Exception e) {
                    // A thrown exception reports failure without clearing the session, unlike a
                    // non-success response.
                    cb1.onRevokeFailed();
                }
                break;
        }
        return null;
    }
}
