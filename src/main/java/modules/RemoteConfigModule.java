package modules;

import base.RemoteConfigHandler;
import kotlin.coroutines.Continuation;
import org.json.JSONObject;

/** The remote-config module: fetches the server's config and hands it to the app's handler. */
public interface RemoteConfigModule {
    Object fetchRemoteConfigAsync(Continuation<? super JSONObject> continuation);

    RemoteConfigHandler getConfig();

    void setConfig(RemoteConfigHandler handler);

    android.content.SharedPreferences getPreferences();
}
