/*
 * Immutable record of one cross-promo tap. It is serialized as a JSON object with keys
 * crosspromoid, timestamp and status, and reports its size as the length of that JSON text.
 */
package app.alvitia;

import org.json.JSONException;
import org.json.JSONObject;

import engagement.EngagementData;

public final class CrossPromoTrackingEvent implements EngagementData {

    public final long crossPromoId;

    public final long timestamp;

    public final int status;

    public CrossPromoTrackingEvent(long crossPromoId, long timestamp, int status) {
        this.crossPromoId = crossPromoId;
        this.timestamp = timestamp;
        this.status = status;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("crosspromoid", this.crossPromoId);
        jSONObject.put("timestamp", this.timestamp);
        jSONObject.put("status", this.status);
        return jSONObject;
    }

    @Override
    public final int size() throws JSONException {
        // Serializes again on each call, so the size always matches the current toJson output,
        // counted in chars.
        String jSONObject = toJson().toString();
        return jSONObject != null ? jSONObject.length() : 0;
    }

    @Override
    public final int type() {
        return 7;
    }
}
