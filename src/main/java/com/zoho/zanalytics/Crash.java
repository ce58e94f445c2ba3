/*
 * Serializes a crash record to a JSON string, with device info under deviceinfo and the crash
 * fields under crashinfo, and returns null when building fails.
 */
package com.zoho.zanalytics;

import org.json.JSONObject;

public class Crash extends BasicInfo {
    public long happenedAt;
    public String screenName;
    public String edge;
    public String orientation;
    public String batteryStatus;
    public String issueName;
    public String bundle;
    public String issueDetail;
    public String customProps;

    @Override
    public String toString() {
        JSONObject crashJson = null;
        try {
            crashJson = new JSONObject();
            // Device info is attached only when Validator accepts its string form under the
            // deviceBody rule; otherwise the JSON has no deviceinfo key.
            if (Validator.INSTANCE.isValid("deviceBody", DInfoProcessor.getDeviceInfo().toString())) {
                crashJson.put("deviceinfo", DInfoProcessor.getDeviceInfo());
            }
            JSONObject crashinfo = new JSONObject();
            crashinfo.put("happendat", happenedAt);
            crashinfo.put("screenname", screenName);
            crashinfo.put("batterystatus", batteryStatus);
            crashinfo.put("edge", edge);
            crashinfo.put("orientation", orientation);
            crashinfo.put("issuename", issueName);
            crashinfo.put("bundle", bundle);
            crashinfo.put("sessionstarttime", BasicInfo.getSessionStartTime());
            // This crash's own custom properties take precedence. The shared
            // BasicInfo.customProperties is used only when they are null, and the key is left out
            // when both are null.
            if (customProps != null) {
                crashinfo.put("customprop", customProps);
            } else {
                if (BasicInfo.customProperties != null) {
                    crashinfo.put("customprop", BasicInfo.customProperties);
                }
            }
            crashJson.put("crashinfo", crashinfo);
        } catch (Exception ex) {
            Utils.logException(ex);
            // Any failure discards the partly built object, so callers get null rather than
            // incomplete JSON.
            crashJson = null;
        }
        if (crashJson != null) {
            return crashJson.toString();
        } else {
            return null;
        }
    }
}
