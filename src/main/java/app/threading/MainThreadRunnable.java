package app.threading;

import android.content.Context;
import android.os.AsyncTask;

import analytics.ZennonixEventProtocol;

import app.analytics.tracking.EventTracker;
import app.auth2.AuthTokenTask;
import app.auth2.TokenStore;
import app.biometric.KioskUtils;
import app.callbacks.RevokeCallback;
import app.logging.ZennonixLogger;
import app.resources.AuthToken;

import com.zoho.accounts.clientframework.OAuthClient;
import com.zoho.people.kiosk.PeopleKioskApplication;
import com.zoho.people.kiosk.zennonix.events.ZAEvents$LogoutType;

import kotlin.jvm.functions.Function0;

/**
 * Signs the kiosk out, on the main thread: the portal's refresh token is revoked and its session
 * cleared in the background, the kiosk's temporary settings are dropped (with the admin PIN
 * settings too when clearPin is set, as after a forgotten PIN), then onDone runs and onboarding
 * opens in a new task. The sign-out is tracked as a forgotten PIN when clearPin is set, else as
 * the user's.
 */
public final class MainThreadRunnable implements Runnable {
    public final boolean clearPin;
    public final Function0 onDone;

    public MainThreadRunnable(boolean clearPin, Function0 onDone) {
        this.clearPin = clearPin;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        Context context = PeopleKioskApplication.instance;
        final String portalId = KioskUtils.getStringPreference("TEMP_PORTAL_ID", "");
        final OAuthClient client = OAuthClient.getInstance(context);
        ZennonixLogger.log("Sign out of portal " + portalId);
        ZennonixEventProtocol event = clearPin ? ZAEvents$LogoutType.forgotPin : ZAEvents$LogoutType.userLogout;
        EventTracker.track(event.getValue(), event.getGroupId(), null);
        // The token store may not be read on the main thread
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> revoke(client, portalId));
        KioskUtils.clearPreferences("TEMPORARY_PREFERENCES");
        if (clearPin) {
            KioskUtils.clearPreferences("PIN_RELATED_PREFERENCES");
        }
        if (onDone != null) {
            onDone.invoke();
        }
        KioskUtils.openOnBoardingScreen();
    }

    private static void revoke(final OAuthClient client, final String portalId) {
        try {
            TokenStore.getInstance(client.context);
            AuthToken token = TokenStore.database.t().findToken(portalId);
            if (token == null) {
                client.clearSession(portalId);
                return;
            }
            new AuthTokenTask(client, token, portalId, new RevokeCallback() {
                @Override
                public void onRevoked() {
                    ZennonixLogger.log("Refresh token revoked");
                }

                @Override
                public void onRevokeFailed() {
                    // The kiosk is signed out all the same, so nothing of the portal stays stored
                    client.clearSession(portalId);
                    ZennonixLogger.log("Refresh token not revoked");
                }
            }).doInBackground(new Object[0]);
        } catch (Exception e) {
            ZennonixLogger.log("Sign out cleanup failed: " + e);
        }
    }
}
