/*
 * Shows a progress view instead of the terms-of-service web view while a page loads, and swaps the
 * two back once progress reports 100.
 */
package app.kiosk.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import zennonix.ui.binding.TermsOfServiceBinding;

public final class ProgressWebChromeClient extends WebChromeClient {
    public final TermsOfServiceBinding binding;

    public ProgressWebChromeClient(TermsOfServiceBinding webViewBinding) {
        super();
        this.binding = webViewBinding;
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        // The base class call runs first so the default WebChromeClient handling is kept.
        super.onProgressChanged(webView, progress);
        TermsOfServiceBinding webViewBinding = this.binding;
        // swap which view is shown once loading reaches 100%
        if (progress < 100) {
            // INVISIBLE rather than GONE keeps each view's layout space, so the screen does not
            // shift when the two swap.
            webViewBinding.webview.setVisibility(View.INVISIBLE);
            webViewBinding.progressView.setVisibility(View.VISIBLE);
            return;
        }
        webViewBinding.webview.setVisibility(View.VISIBLE);
        webViewBinding.progressView.setVisibility(View.INVISIBLE);
    }
}
