// The mended copy of src/main/java/app/session/ProxyDispatcher.java: R8 merged into it WorkManager,
// CameraX, lifecycle and Glide internals and an analytics job (kinds 0 to 12), which no project code
// in the build makes; they are dropped here, and kind 13, the token callback of the attendance API
// client's 401 refresh, stays. The first-commit file keeps them all.
package app.session;

import app.auth2.AuthError;
import app.auth2.TokenCallback;
import app.auth2.TokenResult;
import app.resources.CallDispatcher;
import app.resources.TokenCredentials;

import android.os.Handler;
import android.os.Looper;

import com.zoho.accounts.clientframework.OAuthClient;

import tasks.PostedTask;

public final class ProxyDispatcher implements TokenCallback {
    /**
     * Every constructor fixes kind. What primary, secondary and tertiary hold depends on that
     * constructor, and each method casts them to the types its kind expects.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public Object tertiary;

    // reportAuthError's IOException and InterruptedException go on to the interceptor that waits
    // for this callback, unwrapped.
    @Override
    public void onError(AuthError error) {
        try {
            dispatchError(error);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    private void dispatchError(AuthError error) throws Exception {
        OAuthClient oAuthClient = (OAuthClient) this.tertiary;
        TokenCredentials tokenCredentials = (TokenCredentials) this.secondary;
        CallDispatcher callDispatcher = (CallDispatcher) this.primary;
        if (error != null) {
            if (error != AuthError.invalid_mobile_code && error != AuthError.invalid_code) {
                callDispatcher.reportAuthError(error);
                return;
            }
            oAuthClient.clearSession(tokenCredentials.token);
            new Handler(Looper.getMainLooper()).post(new PostedTask(2));
            return;
        }
        callDispatcher.reportAuthError(AuthError.general_error);
    }

    @Override
    public void onTokenReceived(TokenResult tokenResult) {
        try {
            ((CallDispatcher) this.primary).reportAuthError(tokenResult.status);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The boolean only selects this overload; its value is never read.
     */
    public ProxyDispatcher(Object tertiary, Object primary, Object secondary, int kind, boolean reordered) {
        this.kind = kind;
        this.tertiary = tertiary;
        this.primary = primary;
        this.secondary = secondary;
    }
}
