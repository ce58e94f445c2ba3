package com.zoho.people.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import consent.ConsentManager;
import start.Kiosk;
import stubs.server.Sdk;

/** Consent: a kiosk of region ".ae" sets the consent status to -1, and the SDK then tracks nothing. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    @Test
    public void regionAeTurnsTrackingOff() throws Exception {
        Kiosk kiosk = Kiosk.launch();
        kiosk.click("get_started");
        kiosk.item("region_recycler_view", 8);
        kiosk.type("kiosk_name", "northwind");
        kiosk.click("next");
        kiosk.browser();
        kiosk.permission("allow");

        assertEquals(-1, ConsentManager.getInstance().getStatus());
        // Opening settings is tracked only with consent
        kiosk.click("user_profile");
        app.analytics.tracking.EventTracker.syncInBackground();
        kiosk.settle();
        for (Sdk.Call call : standIn.server.sdkCalls()) {
            assertFalse(call.body.contains("profileSettings"));
        }
    }
}
