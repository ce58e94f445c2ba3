package com.zoho.people.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.zoho.people.kiosk.activities.OnBoardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Kiosk;

/** A fresh install starts and lands on onboarding. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void freshInstallLandsOnOnboarding() {
        Kiosk kiosk = Kiosk.launch();

        assertTrue(kiosk.current() instanceof OnBoardingActivity);
        assertTrue(kiosk.view("get_started").isShown());
        assertTrue(kiosk.view("onboarding_lottie").isShown());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof errors.UncaughtErrorHandler);
        // The SDK set-up in onCreate ran to its last line, with nothing swallowed.
        assertEquals(2.5f, rating.RatingConfig.ratingThreshold, 0f);
        // The first message shows with its starred words in bold and the stars gone.
        Spanned text = (Spanned) ((TextView) kiosk.view("onboarding_text")).getText();
        String first = kiosk.current().getResources().getStringArray(R.array.onboarding_messages)[0];
        assertEquals(first.replace("*", ""), text.toString());
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        String starred = first.substring(first.indexOf('*') + 1, first.indexOf('*', first.indexOf('*') + 1));
        assertEquals(starred, text.subSequence(text.getSpanStart(bold[0]), text.getSpanEnd(bold[0])).toString());
    }
}
