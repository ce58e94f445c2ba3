/*
 * Drives the in-app login WebView. It shows the progress bar while a page loads and hides it when
 * loading finishes. Navigation to the configured redirect URI is intercepted, and the OAuth
 * response is handed to OAuthClient instead of being loaded.
 */
package app.auth2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zoho.accounts.clientframework.OAuthClient;
import com.zoho.accounts.clientframework.WebViewActivity;

public final class AuthWebViewClient extends WebViewClient {

    public final WebViewActivity activity;
    public final ProgressBar progressBar;

    public AuthWebViewClient(WebViewActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }


    @Override
    public final void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {

        super.onPageStarted(view, url, bitmap);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        WebViewActivity activityRef = this.activity;

        Context context = activityRef.getApplicationContext();

        OAuthClient instance = OAuthClient.initInstance(context);
        String redirectUri = instance.redirectUri;

        // Matching is by prefix, so a redirect that carries query parameters still matches.
        if (url.startsWith(redirectUri)) {
            // The redirect URL is stored as the activity's intent data before handleRedirect runs,
            // because handleRedirect receives only the activity.
            activityRef.getIntent().setData(Uri.parse(url));
            activityRef.notifyCancelOnDestroy = false;
            OAuthClient.initInstance(activityRef.getApplicationContext()).handleRedirect(activityRef);
            // Returning true stops the WebView from loading the redirect URL itself.
            return true;
        }

        // The default result is returned for every other URL.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
