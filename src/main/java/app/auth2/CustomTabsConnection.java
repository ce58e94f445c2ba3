/*
 * Handles the Custom Tabs service binding. On connect it wraps the binder as a TabsService and
 * stores it on the CustomTabSession. It then opens the authorization URL in a custom tab, or in
 * WebViewActivity when nothing can handle the tab intent, warms up the service and prefetches the
 * session URL. appContext must be set before the service connects, and the session's callback must
 * be a Dispatcher whose target is a ChromeTabActivity. On disconnect the session's client and
 * activity are cleared.
 */
package app.auth2;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.zoho.accounts.clientframework.ChromeTabActivity;
import com.zoho.accounts.clientframework.OAuthClient;
import com.zoho.accounts.clientframework.WebViewActivity;

import app.zennonix.sync.PromptInfo;
import androidx.core.content.ContextCompat;
import app.holders.TaggedValue;
import app.session.TypedHolder;
import app.core.Dispatcher;
import customtabs.CustomTabSession;
import app.tabscallback.TabsCallback;
import app.tabsservice.TabsService;
import app.tabsservice.TabsServiceProxy;

public final class CustomTabsConnection implements ServiceConnection {

    public final CustomTabSession connectionCallback;
    public Context appContext;

    public CustomTabsConnection(CustomTabSession connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The method throws rather than continuing when the connection arrives before appContext
        // is assigned.
        if (appContext == null) {
            throw new IllegalStateException("Custom Tabs Service connected before an applicationcontext has been provided.");
        }

        TabsService client = null;

        // A null binder leaves client null. A same-process binder yields the local TabsService
        // directly; otherwise a TabsServiceProxy forwards calls to the remote binder.
        if (iBinder != null) {
            IInterface iInterface = iBinder.queryLocalInterface(TabsService.DESCRIPTOR);
            if (iInterface != null && (iInterface instanceof TabsService)) {
                client = (TabsService) iInterface;
            } else {
                TabsServiceProxy proxy = new TabsServiceProxy();
                proxy.remote = iBinder;
                client = proxy;
            }
        }

        TaggedValue tabsClientHolder = new TaggedValue(client, 12, componentName);

        CustomTabSession tabSessionRef = this.connectionCallback;

        Dispatcher customTabConnection = (Dispatcher) tabSessionRef.callback;
        // Without a callback the method returns before the client is stored, so nothing on the
        // session changes.
        if (customTabConnection == null) {
            return;
        }

        tabSessionRef.client = tabsClientHolder;

        ChromeTabActivity activityRef = (ChromeTabActivity) customTabConnection.target;

        OAuthClient instance = OAuthClient.initInstance(activityRef);
        instance.getClass();
        // The activity is published on the static OAuthClient.tabActivity field.
        OAuthClient.tabActivity = activityRef;

        CustomTabSession sessionProvider = activityRef.customTabSession;
        sessionProvider.getClass();

        // The shared cachedInstance is created here if no earlier call made it; the database is
        // not built on this path.
        TokenStore store = TokenStore.cachedInstance;
        if (store == null) {
            TokenStore.cachedInstance = new TokenStore();
        }

        kotlin.jvm.internal.Intrinsics.checkNotNull(TokenStore.cachedInstance);

        // The URL and the launching activity come from the activity's own customTabSession, a
        // separate reference from the session this connection was built with.
        String authUrl = (String) sessionProvider.url;

        try {
            TypedHolder holder = sessionProvider.buildIntent();

            Intent buildCustomTabIntent = (Intent) holder.primary;
            buildCustomTabIntent.setFlags(67108864);
            ChromeTabActivity launchingActivity = (ChromeTabActivity) sessionProvider.activity;

            Uri parsedAuthUrl = Uri.parse(authUrl);
            buildCustomTabIntent.setData(parsedAuthUrl);
            ContextCompat.startActivity(launchingActivity, buildCustomTabIntent, (Bundle) holder.secondary);


        } catch (ActivityNotFoundException e) {
            Context applicationContext = ((ChromeTabActivity) sessionProvider.activity).getApplicationContext();
            Intent inAppIntent = new Intent(applicationContext, WebViewActivity.class);

            inAppIntent.addFlags(268435456);
            inAppIntent.putExtra("com.zoho.accounts.url", authUrl);
            applicationContext.startActivity(inAppIntent);
        }
        // This flag is set whichever launch path ran.
        activityRef.finishOnResume = true;

        try {
            // A RemoteException from warmup is ignored, so a failed warmup does not stop the
            // launch flow.
            TabsService tabsClient = (TabsService) tabsClientHolder.value;
            ((TabsServiceProxy) tabsClient).warmup();
        } catch (RemoteException e) {
        }

        // A null result from createSession skips prefetching. Otherwise its first and second parts
        // supply the service and the callback for prefetchUrl, which gets the session's url and an
        // empty Bundle.
        PromptInfo promptInfo = tabSessionRef.createSession();

        if (promptInfo != null) {
            Uri uri = Uri.parse((String) tabSessionRef.url);
            Bundle extra = new Bundle();

            try {
                TabsService sessionClient = (TabsService) promptInfo.first;
                TabsCallback sessionCallback = (TabsCallback) promptInfo.second;

                ((TabsServiceProxy) sessionClient).prefetchUrl(sessionCallback, uri, extra);
            } catch (RemoteException e) {
            }
        }

        // onConnected runs after the launch, warmup and prefetch steps, whether or not the
        // optional ones succeeded.
        tabSessionRef.onConnected();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Dropping client and activity releases the references to the lost service and to the
        // launching activity; appContext is left as it is.
        CustomTabSession tabSessionRef = this.connectionCallback;
        tabSessionRef.client = null;
        tabSessionRef.activity = null;
    }
}
