/*
 * Holds one screen visit as an engagement record: start and end times, battery levels on entry and
 * exit, network status, carrier, orientation and edge values. It serializes these to JSON for
 * upload. Identity rests only on screenName, so two visits to the same screen are equal and hash
 * alike. size reports the length of the JSON text, and type returns the fixed category 4.
 */
package analytics;

import engagement.EngagementData;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringConcat;

public final class ScreenEvent implements EngagementData {
	public long startTime;
	public long endTime;
	public int batteryIn;
	public final String screenName;
	public String edge;
	public long sessionStartTime;
	public String serviceProvider;
	public int orientation;
	public int batteryOut;
	public int networkStatus;

	@Override 
	public final boolean equals(Object o) {
		if (this == o) {
            return true;
        }
        if (!(o instanceof ScreenEvent)) {
            return false;
        }
        ScreenEvent screenEvent = (ScreenEvent) o;
        // Times, battery and the other fields are ignored here, so a hash set of these events
        // keeps one entry per screen name.
        if (!Intrinsics.areEqual(screenName, screenEvent.screenName)) {
            return false;
        }
		return true;
	}

	@Override 
	public final int hashCode() {
		// Throws if screenName is null, even though the constructor accepts null.
		return screenName.hashCode();
	}

	@Override 
	public final int size() throws JSONException {
		// The length counts characters of the compact JSON text, not bytes.
		String jSONObject = toJson().toString();
		if (jSONObject != null) {
			return jSONObject.length();
		}
		return 0;
	}

	@Override 
	public final int type() {
		return 4;
	}

	@Override 
	public final JSONObject toJson() throws JSONException {
		JSONObject jSONObject = new JSONObject();
		jSONObject.put("screen", screenName);
		jSONObject.put("networkstatus", networkStatus);
		// Bandwidth is always written as 0; no field holds a value for it.
		jSONObject.put("networkbandwidth", 0);
		jSONObject.put("serviceprovider", serviceProvider);
		jSONObject.put("orientation", orientation);
		jSONObject.put("batteryin", batteryIn);
		jSONObject.put("batteryout", batteryOut);
		jSONObject.put("edge", edge);
		jSONObject.put("starttime", startTime);
		jSONObject.put("endtime", endTime);
		jSONObject.put("sessionstarttime", sessionStartTime);
		return jSONObject;
	}

	@Override 
	public final String toString() {
		return StringConcat.concat("Screen(screenName=", screenName, ")");
	}

	public ScreenEvent(String name) {
		this.screenName = name;
		// -1 marks an int value that has not been captured yet and "" marks an unknown string; the
		// three time fields stay 0 until they are set.
		this.networkStatus = -1;
		this.serviceProvider = "";
		this.orientation = -1;
		this.batteryIn = -1;
		this.batteryOut = -1;
		this.edge = "";
	}
}
