/*
 * Refreshes a portal's OAuth access token: requestToken posts the refresh grant, stores the result
 * through updateToken in one transaction and then reports to the TokenCallback. requestToken is
 * static but reads the context of the single instance, so getInstance must have run first.
 */
package app.refresh;

import android.content.Context;
import android.util.Base64;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.auth2.AuthError;
import app.auth2.TaskDispatcher;
import app.auth2.TokenCallback;
import app.auth2.TokenResult;
import app.auth2.TokenStore;
import app.resources.AuthToken;
import app.resources.CallDispatcher;
import app.resources.TokenCredentials;

import com.zoho.accounts.clientframework.AuthUrlBuilder;
import com.zoho.accounts.clientframework.OAuthClient;

import java.util.HashMap;

import org.json.JSONObject;
import com.zoho.people.kiosk.KioskHelpers;

/**
 * Gets a new access token for a portal with its stored refresh token and client credentials, and
 * keeps it in IAMOAuthTokens. Runs on the caller's thread; callers use a background task.
 */
public final class TokenRefresher {
    private static TokenRefresher instance;
    public final Context context;

    private TokenRefresher(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so racing first calls build one instance; keeping the application context holds
     * no Activity.
     */
    public static synchronized TokenRefresher getInstance(Context context) {
        if (instance == null) {
            instance = new TokenRefresher(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Posts grant_type=refresh_token to the token URL. The client id and secret are stored Base64
     * encoded (see OAuthClient.storeCredentials). expires_in is read as milliseconds, as in the code
     * exchange.
     */
    public static void requestToken(TokenCredentials credentials, AuthToken token, TokenCallback callback) {
        Context context = instance.context;
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("grant_type", "refresh_token");
            params.put("refresh_token", token.refreshToken);
            // The client id is decoded from credentials.refreshToken and the secret from
            // credentials.scopes.
            params.put("client_id", new String(Base64.decode(credentials.refreshToken, Base64.URL_SAFE)));
            params.put("client_secret", new String(Base64.decode(credentials.scopes, Base64.URL_SAFE)));
            params.put("redirect_uri", OAuthClient.initInstance(context).redirectUri);
            JSONObject response = (JSONObject) TaskDispatcher.getInstance().postFormForJson(AuthUrlBuilder.buildTokenUrl(context), params).value;
            if (response.has("access_token")) {
                String accessToken = response.getString("access_token");
                // For example, a reply of 3600000 at now = 1000000 stores expiry 4600000; a reply
                // lacking expires_in makes getLong throw into the catch below.
                long expiresIn = response.getLong("expires_in");
                // Stored before the callback runs, so a callback that reads the store sees the new
                // token.
                updateToken(token.portalId, accessToken, token.scopes, System.currentTimeMillis() + expiresIn);
                callback.onTokenReceived(new TokenResult(accessToken, expiresIn));
            } else {
                // A reply with neither access_token nor error maps to general_error.
                callback.onError(response.has("error") ? KioskHelpers.authErrorOf(response.getString("error")) : AuthError.general_error);
            }
        } catch (Exception e) {
            // Any failure, in the network call, the JSON or the database write, reaches the
            // callback as an error mapped from the exception's message.
            callback.onError(KioskHelpers.authErrorOf(e.getMessage()));
        }
    }

    /** Writes the new token through the token DAO's UPDATE statement. */
    private static void updateToken(String portalId, String accessToken, String scopes, long expiry) {
        CallDispatcher tokenDao = TokenStore.database.t();
        RoomDatabase db = (RoomDatabase) tokenDao.executor;
        SharedSQLiteStatement update = (SharedSQLiteStatement) tokenDao.runningAsyncCalls;
        // Acquired here and released in the finally; indices 1 to 4 must keep the order of the
        // statement's placeholders.
        SupportSQLiteStatement statement = update.acquire();
        bind(statement, 1, accessToken);
        bind(statement, 2, scopes);
        statement.bindLong(3, expiry);
        bind(statement, 4, portalId);
        // setTransactionSuccessful comes only after the update, so a throw ends the transaction
        // without committing it.
        db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            update.release(statement);
        }
    }

    private static void bind(SupportSQLiteStatement statement, int index, String value) {
        // bindString does not take null, so a missing value is bound as SQL NULL.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
