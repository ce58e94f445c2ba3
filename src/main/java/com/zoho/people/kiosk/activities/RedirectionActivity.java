/*
 * Handles the OAuth redirect when the activity starts by passing it to the OAuthClient instance,
 * then reports the outcome through Dispatcher's success or failure notification, logging around
 * the call.
 */
package com.zoho.people.kiosk.activities;

import android.os.Bundle;

import com.zoho.accounts.clientframework.OAuthClient;

import app.core.Dispatcher;
import app.logging.ZennonixLogger;
import app.kiosk.ui.LowBatteryActivity;

public final class RedirectionActivity extends LowBatteryActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            ZennonixLogger.log("Before handleRedirection");
            OAuthClient.initInstance(this).handleRedirect(this);
            Dispatcher.notifyRedirectSuccess();
            ZennonixLogger.log("After handleRedirection");
        } catch (Exception unused) {
            Dispatcher.notifyRedirectFailure();
            ZennonixLogger.log("Redirection exception");
        }
    }
}
