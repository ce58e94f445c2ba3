/*
 * Turns an event into a JSON object. A named event carries its name and a group, and otherwise a
 * non-zero numeric id is written. Custom properties are added but then dropped when the whole body
 * exceeds the Validator limit for "eventBody".
 */
package com.zoho.zanalytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Event extends BasicInfo {

    public long startTime;
    public long endTime;
    public long eventId;
    public String screenName;
    public String eventName;
    public String eventGroup;
    public HashMap<String,String> customProps;

    public JSONObject toJson() {
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.put("screenname", screenName);
            eventJson.put("sessionstarttime", getSessionStartTime());

            eventJson.put("starttime", startTime);
            eventJson.put("endtime", endTime);
            if (eventName != null && !eventName.isEmpty()) {
                eventJson.put("event", eventName);
                eventJson.put("eventgroup",
                        eventGroup != null && !eventGroup.trim().isEmpty() ? eventGroup : "j_default");
            } else if (eventId != 0) {
                eventJson.put("eventid", eventId);
            }
            if (customProps != null && !customProps.isEmpty()) {
                JSONObject customPropsJSON = new JSONObject();
                for (Map.Entry<String, String> entry : customProps.entrySet()) {
                    customPropsJSON.put(entry.getKey(), entry.getValue());
                }
                eventJson.put("customprop", customPropsJSON);
            }
            if (endTime != 0) {
                eventJson.put("endtime", endTime);
            }
            // The limit is checked on the full JSON including customprop. Only customprop is
            // removed, and the other fields stay.
            if(!Validator.instance.isWithinLimit("eventBody", String.valueOf(eventJson))) {
                eventJson.remove("customprop");
            }
            return eventJson;
        } catch (Exception e) {
            Utils.logException(e);
        }
        // Any exception is logged and gives null, which toString also passes on as null.
        return null;
    }

    @Override
    public String toString() {
        JSONObject eventJson = toJson();
        return eventJson != null ? eventJson.toString() : null;
    }
}
