package com.zoho.people.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.biometric.KioskUtils;
import app.logging.ZennonixLogger;
import start.Kiosk;

/** The update fetch at the start hands its remote config to the kiosk's settings. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFetchTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    @Test
    public void remoteConfigThatEnablesLogsSetsTheLogsOrgs() throws Exception {
        Kiosk.signedIn();

        assertEquals("[\"acmeworks\"]", KioskUtils.getStringPreference("PERM_LOGS_ENABLED_ORGS", ""));
        assertEquals("1280x720", KioskUtils.getStringPreference("PERM_FACE_RECOGNITION_RESOLUTION", ""));
        // Logs are on for the orgs listed, and this kiosk (northwind) is not one of them
        assertFalse(ZennonixLogger.INSTANCE.areLogsEnabled());
    }
}
