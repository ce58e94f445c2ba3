/*
 * Receives install referrer broadcasts and parses the URL-decoded referrer into key/value pairs.
 * It records them as a campaign event and hands them to the application when it implements
 * InstallReferrerListener. Any exception is logged and ends processing.
 */
package com.zoho.zanalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.net.URLDecoder;
import java.util.HashMap;

public class ZAnalyticsInstallReferrer extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        Utils.logMessage("Install Referrer Received");
        try{

            final Bundle extras = intent.getExtras();
            if (extras != null) {
                String referrer = URLDecoder.decode(extras.getString("referrer"), "utf-8");
                if (referrer == null || referrer.isEmpty())
                    return;

                // Only pairs that split into exactly two parts are kept. For "a=1&b&c=2=3&d=" only
                // a is kept, because split drops the trailing empty part of "d=". A repeated key
                // keeps its last value.
                String[] params = referrer.split("&");

                HashMap<String, String> customProperties = new HashMap<String, String>();
                for (String param : params) {
                    String[] tempString = param.split("=");
                    if (tempString.length == 2)
                        customProperties.put(tempString[0], tempString[1]);
                }

                if (!customProperties.isEmpty()) {
                    Utils.logMessage("Recording Campaign Data");
                    // The campaign data is recorded before the application callback, so it is
                    // tracked even if that callback throws.
                    ZAnalyticsEvents.trackEventWithProperties("JAnalyticsCampaignData", null, customProperties);

                    Utils.logMessage(context.getApplicationContext().getClass().getCanonicalName());
                    if(context.getApplicationContext() instanceof InstallReferrerListener) {
                        Utils.logMessage("Throwing referrer data callback");
                        ((InstallReferrerListener) context.getApplicationContext()).onReferrerReceived(customProperties);
                    }

                }
            }

        }
        catch (Exception e)
        {
            Utils.logMessage("Problem while receiving referrer data");
            return;
        }
    }
}
