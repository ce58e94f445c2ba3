package com.zoho.zanalytics;

import java.util.ArrayList;
import java.util.Map;

/**
 * <p>Class reserved for recording completion of API calls</p>
 */
public class ZAnalyticsApiTracker {

    /**
     * <p>To record an API call's completion</p>
     * 
     * @param urlString value represents fully-qualified URL of API called
     * @param statusCode value represents HTTP status code returned 
     */
    public static void recordApiEnd(String urlString, int statusCode) {
        ArrayList<Api> completedApis = ApiProcessor.completedApis;
        if (urlString == null)
            return;

        // The engine and enabled checks run under ApiProcessor.lock. When either fails, nothing is
        // recorded.
        synchronized (ApiProcessor.lock) {

            if (Singleton.engine == null || !ZAnalytics.isAnalyticsEnabled()) {
                return;
            }

            try {
                Map<String, Api> apiCompleters = ApiProcessor.apiMap;
                // Only URLs already in apiMap are completed, and unknown ones are dropped. The
                // entry is not removed from the map.
                final Api api = apiCompleters.get(urlString);
                if (api != null) {
                    final Long endTime = System.currentTimeMillis();
                    api.endTime = endTime;
                    api.statusCode = statusCode;
                    // errorMessage is reset to empty on every completion, whatever the status
                    // code.
                    api.errorMessage = "";
                    ApiProcessor.completedApis.add(api);
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
    }

}
