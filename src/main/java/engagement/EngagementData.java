package engagement;

import org.json.JSONException;
import org.json.JSONObject;

/** An engagement record sent as JSON, with its size and the type code it is reported under. */
public interface EngagementData {
    JSONObject toJson() throws JSONException;

    int size() throws JSONException;

    int type();
}
