/*
 * Displays the terms of service page in a WebView, with a header title, a back control and a
 * low-battery banner. The page address passes through KioskUtils.toRegionalDomain before loading,
 * and a ProgressWebChromeClient built from the binding follows load progress.
 */
package com.zoho.people.kiosk.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zoho.people.kiosk.PeopleKioskApplication;
import com.zoho.people.kiosk.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import zennonix.ui.binding.TermsOfServiceBinding;
import app.binding.BindingFactory;

import java.util.ArrayList;

import app.kiosk.ui.LowBatteryActivity;
import app.kiosk.ui.ProgressWebChromeClient;
import app.kiosk.ui.TermsClickListener;
import app.biometric.KioskUtils;
import com.zoho.people.kiosk.KioskHelpers;

public final class TermsOfServiceActivity extends LowBatteryActivity {

    public static final int DEFAULT_CODE = 0;
    public static final int DEFAULT_FLAG = 0;
    public final Lazy binding = LazyKt.lazy(new BindingFactory(14, this));

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(((TermsOfServiceBinding) this.binding.getValue()).root);
        setLowBatteryView(((TermsOfServiceBinding) this.binding.getValue()).batteryAlert.root);
        ((TermsOfServiceBinding) this.binding.getValue()).batteryAlert.closeButton.setOnClickListener(new TermsClickListener(this, 0));
        // -1 is RESULT_OK, set before anything else so the caller gets OK however this screen is
        // closed.
        setResult(-1);
        TermsOfServiceBinding termsBinding = (TermsOfServiceBinding) this.binding.getValue();
        View back = termsBinding.back;
        TextView tvHeader = termsBinding.tvHeader;
        WebView webview = termsBinding.webview;
        back.setOnClickListener(new TermsClickListener(this, 1));
        String string = PeopleKioskApplication.instance.getResources().getString(R.string.terms_of_service);
        tvHeader.setText(string);
        KioskHelpers.setFonts("Zoho Puvi Bold.ttf", tvHeader);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new ProgressWebChromeClient(termsBinding));
        // Loaded last, after both clients are attached, so every page event reaches them.
        webview.loadUrl(KioskUtils.toRegionalDomain("https://www.vendor.example/terms.html"));
    }
}
