/*
 * Shows either the about text or the privacy policy on one screen, choosing the title and
 * description from the "option" extra. The low-battery close icon, back, support mail and support
 * phone each get their own AboutPrivacyClickListener, told apart by the indexes 0 to 3. The first
 * getBinding call in onCreate builds the binding, so the layout exists before setContentView.
 */
package com.zoho.people.kiosk.activities;

import android.os.Bundle;

import app.binding.BindingFactory;
import app.kiosk.ui.AboutPrivacyClickListener;
import app.kiosk.ui.LowBatteryActivity;

import com.zoho.people.kiosk.R;

import kotlin.Lazy;
import kotlin.LazyKt;

import zennonix.ui.binding.AboutPrivacyBinding;
import com.zoho.people.kiosk.KioskHelpers;

/**
 * About the app, or its privacy policy (extra option "about" or "privacy_policy"), with the
 * support mail (opens feedback) and phone (opens the dialer).
 */
public final class AboutPrivacyActivity extends LowBatteryActivity {

    public static final int DEFAULT_VALUE = 0;
    public static final int Companion = 0;

    /**
     * Kotlin's lazy builds the binding once, on the first getValue, and returns that same instance
     * afterwards.
     */
    public final Lazy binding = LazyKt.lazy(new BindingFactory(3, this));

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AboutPrivacyBinding binding = getBinding();
        setContentView(binding.root);
        setLowBatteryView(binding.batteryAlert.root);
        binding.batteryAlert.closeButton.setOnClickListener(new AboutPrivacyClickListener(this, 0));
        binding.back.setOnClickListener(new AboutPrivacyClickListener(this, 1));
        binding.supportMail.setOnClickListener(new AboutPrivacyClickListener(this, 2));
        binding.supportPhone.setOnClickListener(new AboutPrivacyClickListener(this, 3));
        // Comparing from the literal means a missing extra (null) or any other value shows the
        // about text.
        boolean privacy = "privacy_policy".equals(getIntent().getStringExtra("option"));
        binding.title.setText(privacy ? R.string.privacy_policy : R.string.about);
        binding.aboutDescription.setText(privacy ? R.string.privacy_description : R.string.about_description);
        KioskHelpers.setFont(binding.title, "Zoho Puvi Bold.ttf");
        KioskHelpers.setFonts("Zoho Puvi Regular.ttf", binding.aboutDescription, binding.supportMail, binding.supportPhone);
    }

    // The close icon of the low-battery overlay
    public final void goBack() {
        // Only the overlay is hidden; the activity itself stays open.
        hideLowBattery();
    }

    public final AboutPrivacyBinding getBinding() {
        return (AboutPrivacyBinding) this.binding.getValue();
    }
}
