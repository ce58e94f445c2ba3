/*
 * Runnable that fetches remote configuration text from ApiEngine, parses it as JSON, and branches
 * on whether it is non-empty and passes the Validator check.
 */
package com.zoho.zanalytics;

import org.json.JSONObject;

public class ZRemoteConfig$3 implements Runnable {
    @Override
    public void run() {
        try {
            String response = ApiEngine.INSTANCE.getRemoteConfig();
            JSONObject object = new JSONObject(response);
            if (response != null && !response.isEmpty() && Validator.instance.isValidResponse(object)) {
                throw null;
            }
            throw null;
        } catch (Exception e) {
            throw null;
        }
    }
}
