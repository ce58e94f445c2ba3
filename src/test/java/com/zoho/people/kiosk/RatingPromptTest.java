package com.zoho.people.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zoho.people.kiosk.activities.AdminSettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Kiosk;

/**
 * The stand-in's rating criteria (admin settings visits of weightage 2, goal score 6) met by
 * screen visits show the rating popup, whose rate opens the app's store page.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    @Test
    public void criteriaMetByScreenVisitsShowTheRatingDialog() throws Exception {
        Kiosk kiosk = Kiosk.signedIn();
        kiosk.click("user_profile");
        kiosk.back();
        kiosk.click("user_profile");
        // Two visits score 4 of 6: no popup yet
        assertNull(Kiosk.dialog());
        kiosk.back();
        kiosk.click("user_profile");

        Dialog popup = Kiosk.dialog();
        assertTrue(kiosk.current() instanceof AdminSettingsActivity);
        assertTrue(((TextView) popup.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString().startsWith("Enjoying"));
        kiosk.click("button1");
        Intent store = kiosk.outside.get(kiosk.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.zoho.people.kiosk", store.getDataString());
    }
}
