/*
 * Holds OAuth configuration and flow state in static fields and runs the authorization round trip.
 * startAuthorization creates a random state and opens ChromeTabActivity on the URL from
 * AuthUrlBuilder. handleRedirect later checks the returned state, decrypts the server-supplied key
 * and client id, and starts AuthCodeExchangeTask to exchange the code. storeCredentials and
 * saveClientRecord insert records through the DAOs of TokenStore.database, each inside a
 * transaction, and clearSession deletes a portal's rows and resets the in-memory configuration.
 * Errors reach the caller only through the static callback, and each report is skipped when the
 * callback is null.
 */
package com.zoho.accounts.clientframework;

import app.auth2.AuthCodeExchangeTask;
import app.auth2.AuthError;
import app.auth2.TokenCallback;
import app.auth2.TokenStore;
import app.resources.AuthToken;
import app.resources.CallDispatcher;
import app.resources.CleanupSqlStatement;
import app.resources.ResourceWrapper;
import app.resources.TokenCredentials;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.zoho.accounts.clientframework.database.AppDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;
import com.zoho.people.kiosk.KioskHelpers;
import com.zoho.people.kiosk.ClientHelpers;

public final class OAuthClient {
    /**
     * Singleton created lazily by initInstance; AuthUrlBuilder and the static store methods read
     * its fields directly.
     */
    public static OAuthClient instance = null;
    /**
     * Filled by getInstance from initInstance, so once set it refers to the same object as
     * instance.
     */
    public static OAuthClient cachedInstance = null;
    /**
     * Receives every error report from handleRedirect and is replaced on each startAuthorization
     * call.
     */
    public static TokenCallback callback = null;
    /**
     * Loaded on first initialisation, replaced by storeCredentials and set to null by
     * clearSession.
     */
    public static TokenCredentials pendingSession = null;
    public static ChromeTabActivity tabActivity = null;
    /**
     * Set by startAuthorization. handleRedirect accepts a redirect only when its state equals this
     * value, and then clears it, so a second redirect with the same state is rejected.
     */
    private static String pendingState = null;
    public Context context = null;

    public String redirectUri = null;
    public String accountsUrl = null;
    public String clientId = null;
    public String portalId = null;
    public String scope = null;
    public String serviceName = null;
    public OAuthClient() {
    }

    public static OAuthClient getInstance(Context context) {
        if (cachedInstance == null)
            cachedInstance = initInstance(context);
        return cachedInstance;
    }

    /**
     * On the first call this creates the instance and loads stored credentials keyed by portalId,
     * which is still null at that point. Later calls only replace the stored context.
     */
    public static OAuthClient initInstance(Context context) {
        if (instance == null) {
            instance = new OAuthClient();
            instance.context = context;
            TokenStore.getInstance(context);
            pendingSession = TokenStore.getInstance(context).loadCredentials(instance.portalId);
        } else {
            instance.context = context;
        }
        return instance;
    }

    public void startAuthorization(Context context, TokenCallback tokencallback, final HashMap params, final int color) {
        callback = tokencallback;
        // A random UUID string's bytes are Base64-encoded and the first 20 characters are kept.
        // The 36 UUID bytes encode to 48 characters, so 20 are always available.
        String u = new String(Base64.encode(UUID.randomUUID().toString().getBytes(), Base64.DEFAULT)).substring(0, 20);
        final String session = u;
        pendingState = session;
        Intent tab = new Intent(context, ChromeTabActivity.class);

        // If a public key is already available, the tab is started directly with the built URL.
        // Otherwise the launch is handed to CustomTabLaunchTask with the same session, params,
        // intent and color.
        if (ClientHelpers.accountsProperty(this.context, "publickey") != null) {
            tab.putExtra("com.zoho.accounts.url", AuthUrlBuilder.buildAuthUrl(this.context, session, params));
            tab.putExtra("com.zoho.accounts.color", color);
            // NEW_TASK is needed because the passed context may not be an Activity.
            tab.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(tab);
        } else {
            new CustomTabLaunchTask(this, session, params, tab, context, color).execute();
        }
    }

    /**
     * Runs two delete statements bound to the portal id, each in its own transaction, and must run
     * off the main thread. A null portalid is bound as SQL NULL. Afterwards pendingSession and the
     * client, portal, scope and service fields are cleared, while redirectUri and accountsUrl are
     * kept.
     */
    public void clearSession(String portalid) {
        TokenStore.getInstance(context).getClass();
        AppDatabase database=TokenStore.database;
         CallDispatcher tookendao= database.t();
        RoomDatabase __db = (RoomDatabase) tookendao.executor;
        __db.assertNotMainThread();
        // The statement is acquired from a shared prepared statement and released in the finally
        // block so it can be reused.
        SharedSQLiteStatement __preparedStmtOfClearSession = (CleanupSqlStatement)tookendao.runningSyncCalls;
        SupportSQLiteStatement _stmt = __preparedStmtOfClearSession.acquire();
        if (portalid == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, portalid);
        }
        __db.beginTransaction();
        // If executeUpdateDelete() throws, the finally block still runs, and the exception skips the second delete
        // and the in-memory reset.
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearSession.release(_stmt);
        }

        // The second delete goes through the other DAO, using its own shared cleanup statement.
        TokenStore.getInstance(context).getClass();
        AppDatabase database1=TokenStore.database;
        ResourceWrapper appuserdao= database1.s();
        RoomDatabase __db1 = (RoomDatabase) appuserdao.primary;
        __db1.assertNotMainThread();
        SharedSQLiteStatement __preparedStmtOfClear = (CleanupSqlStatement)appuserdao.extra;
        SupportSQLiteStatement _stmt1 = __preparedStmtOfClear.acquire();
        if (portalid == null) {
            _stmt1.bindNull(1);
        } else {
            _stmt1.bindString(1, portalid);
        }
        __db1.beginTransaction();
        try {
            _stmt1.executeUpdateDelete();
            __db1.setTransactionSuccessful();
        } finally {
            __db1.endTransaction();
            __preparedStmtOfClear.release(_stmt1);
        }

        // The in-memory reset happens only after both deletes have returned.
        pendingSession = null;
        instance.clientId = null;
        instance.portalId = null;
        instance.scope = null;
        instance.serviceName = null;
    }

    /**
     * The existing ChromeTabActivity is first brought back with CLEAR_TOP and isUserClosing false.
     * The redirect URI is then read from the activity's intent. An error parameter is mapped by
     * KioskHelpers.authErrorOf, scope_enhanced gives no_user, and a missing or unequal state gives
     * general_error. Otherwise the decrypted key and client id start the code exchange. A missing
     * intent or URI gives nodata, and the activity is finished in every case.
     */
    public void handleRedirect(Activity activity) {
        if (tabActivity != null) {
            tabActivity.isUserClosing = false;
            Intent tab = new Intent(tabActivity, ChromeTabActivity.class);
            tab.putExtra("isUserClosing", false);
            tab.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            tabActivity.startActivity(tab);
        }
        Intent data = activity.getIntent();

        if (data != null && data.getData() != null) {
            Uri uri = data.getData();
            String errorMessage = uri.getQueryParameter("error");
            String encrypted_key = uri.getQueryParameter("gt_sec");
            String encrypted_clientId = uri.getQueryParameter("ga_id");
            String code = uri.getQueryParameter("code");
            String domain = uri.getQueryParameter("gt_hash");
            String returnedState = uri.getQueryParameter("state");
            String expectedState = pendingState;
            if (errorMessage == null) {
                // This is checked before the state, so scope_enhanced reports no_user even when
                // the state matches.
                if (uri.getQueryParameter("scope_enhanced") != null) {
                    if (callback != null) callback.onError(AuthError.no_user);
                } else if (expectedState == null || !expectedState.equals(returnedState)) {
                    if (callback != null) callback.onError(AuthError.general_error);
                } else {
                    // The state is cleared before decryption, so a failed decryption still uses it
                    // up.
                    pendingState = null;
                    try {
                        // Any exception from decryption or from starting the exchange task is
                        // reported as general_error.
                        String key = CryptoUtil.decryptRsa(context, encrypted_key);
                        String clientId = CryptoUtil.decryptRsa(context, encrypted_clientId);
                        String redirectUri = initInstance(activity).redirectUri;
                        new AuthCodeExchangeTask(this, clientId, redirectUri, key, code, domain).execute();
                    } catch (Exception e) {

                        if (callback != null) callback.onError(AuthError.general_error);
                    }
                }
            } else if (callback != null) {
                AuthError zohoOauthException = KioskHelpers.authErrorOf(errorMessage);
                callback.onError(zohoOauthException);
            }
        } else {
            if (callback != null) callback.onError(AuthError.nodata);
        }
        activity.finish();
    }

    /**
     * The refresh token and scope are stored as URL-safe Base64, and the URL-encoded portal id
     * goes into the token field. A null refreshToken or scope throws NullPointerException from
     * getBytes before anything is written. The oAuthClient argument supplies only the context, and
     * the portal id comes from the static instance. After the insert commits, pendingSession
     * points to this record.
     */
    public static void storeCredentials(OAuthClient oAuthClient, String refreshToken, String scope) {
        TokenCredentials record = new TokenCredentials();
        record.refreshToken = Base64.encodeToString(refreshToken.getBytes(), Base64.URL_SAFE);
        record.scopes = Base64.encodeToString(scope.getBytes(), Base64.URL_SAFE);
        String encodedPortalId;
        if (instance.portalId != null) {
            try {
                encodedPortalId = URLEncoder.encode(instance.portalId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodedPortalId = null;
            }
        } else {
            encodedPortalId = null;
        }
        record.token = encodedPortalId;

        TokenStore.getInstance(oAuthClient.context).getClass();
        AppDatabase database=TokenStore.database;
        ResourceWrapper appuserdao=database.s();
        RoomDatabase __db=(RoomDatabase) appuserdao.primary;
        __db.assertNotMainThread();
         // secondary holds the InsertAdapter that AppDatabase_Impl.s() stores when it creates the
         // DAO.
         EntityInsertionAdapter __insertionAdapterOfTokenCredentials=(EntityInsertionAdapter) appuserdao.secondary;

        __db.beginTransaction();
        try {
            __insertionAdapterOfTokenCredentials.insert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }

        pendingSession = record;
    }

    /**
     * Builds an AuthToken from the access and refresh tokens, the instance's scope and the
     * URL-encoded portal id. dataOwnerId goes into the expiry field. The record is inserted in a
     * transaction off the main thread and then returned.
     */
    public static AuthToken saveClientRecord(OAuthClient oAuthClient, String access, String refresh, Long dataOwnerId) {
        AuthToken tokenRecord = new AuthToken();
        tokenRecord.token = access;
        tokenRecord.refreshToken = refresh;
        tokenRecord.scopes = instance.scope;
        tokenRecord.expiry = dataOwnerId;

        String encodedPortalId;
        if (instance.portalId != null) {
            try {
                encodedPortalId = URLEncoder.encode(instance.portalId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodedPortalId = null;
            }
        } else {
            encodedPortalId = null;
        }
        tokenRecord.portalId = encodedPortalId;

        TokenStore.getInstance(oAuthClient.context).getClass();
             AppDatabase database=TokenStore.database;
             CallDispatcher tookendao=database.t();
            RoomDatabase db= (RoomDatabase)tookendao.executor;
                     db.assertNotMainThread();
            EntityInsertionAdapter insertionadaptor=(EntityInsertionAdapter) tookendao.readyAsyncCalls;
            db.beginTransaction();
            try {
                insertionadaptor.insert(tokenRecord);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        return tokenRecord;
    }
}
