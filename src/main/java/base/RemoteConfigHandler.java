package base;

import org.json.JSONObject;

/** The app's receiver of remote config values. */
public interface RemoteConfigHandler {
    void onConfigFetched(JSONObject config);
}
