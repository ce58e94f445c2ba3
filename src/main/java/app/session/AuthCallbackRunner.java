package app.session;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import app.auth2.AuthError;
import app.auth2.AuthTokenTask;
import app.auth2.TokenCallback;
import app.auth2.TokenResult;
import app.auth2.TokenStore;
import app.refresh.TokenRefresher;
import app.resources.AuthToken;
import app.resources.TokenCredentials;

/**
 * Hands out a portal's access token: the stored one while it is valid for more than another
 * minute, otherwise (or when forced) a refreshed one.
 */
public final class AuthCallbackRunner {
    private static AuthCallbackRunner instance;
    public final Context context;

    private AuthCallbackRunner(Context context) {
        this.context = context;
    }

    public static synchronized AuthCallbackRunner getInstance(Context context) {
        if (instance == null) {
            instance = new AuthCallbackRunner(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * credentials.token holds the portal id. With no stored token the callback gets no_user. From
     * the main thread a refresh runs on the thread pool and reports from there; from any other
     * thread (an API call's 401 handling) it runs in place, so the callback has run on return.
     */
    public void getToken(TokenCredentials credentials, TokenCallback callback, boolean force) {
        TokenStore.getInstance(context);
        AuthToken token = TokenStore.database.t().findToken(credentials.token);
        if (token == null) {
            callback.onError(AuthError.no_user);
            return;
        }
        long now = System.currentTimeMillis();
        if (!force && token.expiry - 60000L > now) {
            callback.onTokenReceived(new TokenResult(token.token, token.expiry - now));
            return;
        }
        AuthTokenTask task = new AuthTokenTask(TokenRefresher.getInstance(context), credentials, token, callback);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.doInBackground(new Object[0]);
        }
    }
}
