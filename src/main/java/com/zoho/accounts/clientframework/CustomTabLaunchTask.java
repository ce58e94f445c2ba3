/*
 * Prepares and launches the Custom Tab screen for an auth request. In the background it makes sure
 * the RSA key pair exists, then on the main thread it builds the full URL and starts the given
 * intent with the URL and colour as extras. onPostExecute runs only after doInBackground returns,
 * so the URL is built after key generation has either finished or failed.
 */
package com.zoho.accounts.clientframework;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.HashMap;

public final class CustomTabLaunchTask extends AsyncTask<Void, Void, Void> {
    public final int color;
    public final Context context;
    public final Intent intent;
    public final OAuthClient manager;
    public final HashMap<String, String> params;
    public final String url;

    public CustomTabLaunchTask(OAuthClient manager, String url, HashMap<String, String> params, Intent intent, Context context, int color) {
        this.manager = manager;
        this.url = url;
        this.params = params;
        this.intent = intent;
        this.context = context;
        this.color = color;
    }

    @Override // android.os.AsyncTask
    public final Void doInBackground(Void[] voids) {
        try {
            // Failures are ignored, and the launch in onPostExecute still goes ahead.
            CryptoUtil.ensureKeyPair(this.manager.context);
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        String fullUrl = AuthUrlBuilder.buildAuthUrl(this.manager.context, this.url, this.params);
        this.intent.putExtra("com.zoho.accounts.url", fullUrl);
        this.intent.putExtra("com.zoho.accounts.color", this.color);
        // setFlags replaces any flags the intent already had.
        this.intent.setFlags(268435456);
        this.context.startActivity(this.intent);
    }
}
