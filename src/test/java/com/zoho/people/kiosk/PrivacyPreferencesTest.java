/*
 * Opens the privacy preferences from admin settings and turns crash sharing off, leaving usage
 * statistics on. It then records a non-fatal on Home and checks that nothing reaches any exception
 * endpoint.
 */
package com.zoho.people.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SwitchCompat;

import com.zoho.people.kiosk.activities.ZennonixWidgetActivity;
import com.zoho.zennonix.crash.ZennonixNonFatals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Kiosk;

/** The privacy preferences' switches set what the SDK tracks. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPreferencesTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    @Test
    public void turningCrashSharingOffStopsANonFatalFromBeingSent() throws Exception {
        Kiosk kiosk = Kiosk.signedIn();
        kiosk.click("user_profile");
        // Row 11 of the admin settings list opens the preferences screen.
        kiosk.item("recycler_view", 11);
        assertTrue(kiosk.current() instanceof ZennonixWidgetActivity);
        assertTrue(((SwitchCompat) kiosk.view("share_crash_switch")).isChecked());

        // The switch starts checked, so one click turns crash sharing off.
        kiosk.click("share_crash_switch");
        assertFalse(((SwitchCompat) kiosk.view("share_crash_switch")).isChecked());
        // Usage statistics stay shared
        assertTrue(((SwitchCompat) kiosk.view("share_stats_switch")).isChecked());
        // Two backs leave the preferences and then admin settings, so the non-fatal is recorded
        // back on Home, as in NonFatalTest.
        kiosk.back();
        kiosk.back();

        ZennonixNonFatals.recordNonFatal(new IllegalStateException("profile sync failed"));
        kiosk.settle();
        // The count covers every path under exception/, so neither a non-fatal report nor a crash
        // report may be sent.
        assertEquals(0, standIn.server.sdkCalls().stream().filter(c -> c.path.startsWith("exception/")).count());
    }
}
