/*
 * Shows the URL from the intent in an in-app WebView with JavaScript and DOM storage turned on.
 * Navigation is handled by AuthWebViewClient, which receives the progress bar. When the screen is
 * destroyed, a user cancellation is reported to OAuthClient.callback.
 */
package com.zoho.accounts.clientframework;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zoho.people.kiosk.R;

import androidx.appcompat.app.AppCompatActivity;

import app.auth2.AuthError;
import app.auth2.AuthWebViewClient;
import app.auth2.TokenCallback;

public class WebViewActivity extends AppCompatActivity {
    /**
     * Setting this to false lets the screen close without reporting a cancellation; while it is
     * true, each final destroy with a registered callback reports user_cancelled.
     */
    public boolean notifyCancelOnDestroy = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String url = getIntent().getStringExtra("com.zoho.accounts.url");
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        WebView webview = (WebView) findViewById(R.id.wvWebView);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.loadUrl(url);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.pbProgress);
        webview.setWebViewClient(new AuthWebViewClient(this, progressBar));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The callback is read from the static field at destroy time, so whichever callback is
        // registered then receives the report.
        TokenCallback tokenCallback = OAuthClient.callback;
        // A screen recreated for a configuration change (a rotation) goes on with the sign-in.
        if (this.notifyCancelOnDestroy && tokenCallback != null && !isChangingConfigurations()) {
            tokenCallback.onError(AuthError.user_cancelled);
        }
    }
}
