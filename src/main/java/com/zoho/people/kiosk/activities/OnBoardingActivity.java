package com.zoho.people.kiosk.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import app.binding.BindingFactory;
import app.kiosk.ui.LowBatteryActivity;
import app.kiosk.ui.OnBoardingClickListener;
import app.kiosk.ui.OnboardingTextUpdater;

import com.zoho.people.kiosk.R;

import kotlin.Lazy;
import kotlin.LazyKt;

import zennonix.ui.binding.OnBoardingBinding;
import com.zoho.people.kiosk.KioskHelpers;

/**
 * First screen of a kiosk that is not signed in: an animation with three messages that follow its
 * progress, and a button that goes on to the portal input.
 */
public final class OnBoardingActivity extends LowBatteryActivity {

    public static final int DEFAULT_VALUE = 0;
    public final Lazy binding = LazyKt.lazy(new BindingFactory(10, this));

    /**
     * Drops the asterisks from the text and sets the parts between each pair in bold, so
     * "Check *in* here" shows "Check in here" with "in" bold. An asterisk without a partner is
     * dropped and the text after it stays plain.
     */
    public static CharSequence boldBetweenAsterisks(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int boldStart = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '*') {
                builder.append(c);
            } else if (boldStart < 0) {
                boldStart = builder.length();
            } else {
                builder.setSpan(new StyleSpan(Typeface.BOLD), boldStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                boldStart = -1;
            }
        }
        return builder;
    }

    // The close icon of the low-battery overlay
    public final void continueOnBoarding() {
        hideLowBattery();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        OnBoardingBinding binding = getBinding();
        setContentView(binding.root);
        setLowBatteryView(binding.batteryAlert.root);
        binding.batteryAlert.closeButton.setOnClickListener(new OnBoardingClickListener(this, 0));
        binding.getStarted.setOnClickListener(new OnBoardingClickListener(this, 1));
        KioskHelpers.setFont(binding.messageText, "Zoho Puvi Regular.ttf");
        KioskHelpers.setFont(binding.getStarted, "Zoho Puvi Semibold.ttf");
        String[] messages = getResources().getStringArray(R.array.onboarding_messages);
        binding.messageText.setText(boldBetweenAsterisks(messages[0]));
        binding.onboardingLottie.addAnimatorUpdateListener(new OnboardingTextUpdater(binding, this, messages));
    }

    public final OnBoardingBinding getBinding() {
        return (OnBoardingBinding) this.binding.getValue();
    }
}
