package customtabs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.core.app.BundleCompat;

import app.holders.TaggedValue;
import app.session.TypedHolder;
import app.tabscallback.TabsCallback;
import app.tabsservice.TabsService;
import app.tabsservice.TabsServiceProxy;
import app.zennonix.sync.PromptInfo;

/**
 * The sign-in tab's link to a browser's Custom Tabs service: the activity that opens it, the URL,
 * the toolbar colour, the session callback, the service connection and, once connected, the
 * bound service (client, a TaggedValue holding it with its component).
 */
public final class CustomTabSession {
    public Object activity;
    public Object url;
    public int toolbarColor;
    public Object callback;
    public Object client;
    public Object connection;
    private TabsCallback sessionCallback;

    /** Drops the service connection; unbinding one that was never bound is ignored. */
    public void unbind() {
        if (connection == null) {
            return;
        }
        if (activity != null) {
            try {
                ((Activity) activity).unbindService((ServiceConnection) connection);
            } catch (IllegalArgumentException notBound) {
                // The connection was made but never bound.
            }
        }
        client = null;
        connection = null;
        sessionCallback = null;
    }

    /**
     * A session with the bound service: first the service, second the session's callback. Null
     * when there is no service or it refuses a session.
     */
    public PromptInfo createSession() {
        if (client == null) {
            return null;
        }
        TabsService service = (TabsService) ((TaggedValue) client).value;
        if (sessionCallback == null) {
            TabsCallback callback = new TabsCallback.Local();
            try {
                if (!((TabsServiceProxy) service).newSession(callback)) {
                    return null;
                }
            } catch (RemoteException | ClassCastException e) {
                return null;
            }
            sessionCallback = callback;
        }
        return new PromptInfo(service, sessionCallback);
    }

    /**
     * The intent that opens the URL in a Custom Tab of the bound browser, with the session and the
     * toolbar colour (primary), and the start options (secondary; none).
     */
    public TypedHolder buildIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Bundle extras = new Bundle();
        PromptInfo session = createSession();
        BundleCompat.putBinder(extras, "android.support.customtabs.extra.SESSION", session == null ? null : ((TabsCallback) session.second).asBinder());
        extras.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
        intent.putExtras(extras);
        if (client != null && ((TaggedValue) client).tag instanceof ComponentName) {
            intent.setPackage(((ComponentName) ((TaggedValue) client).tag).getPackageName());
        }
        return new TypedHolder(intent, null);
    }

    /** Called once the service is connected and the tab is open; the sign-in needs nothing more. */
    public void onConnected() {
    }
}
