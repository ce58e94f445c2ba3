package com.zoho.people.kiosk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.biometric.KioskUtils;
import app.logging.LogWriter;
import app.logging.ZennonixLogger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Kiosk;

/**
 * The local log, with the API calls in it, and the upload to log/add once logs are on for the
 * kiosk's organisation (one test: the SDK is started once a process).
 */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    private boolean uploaded(String text) {
        return standIn.server.sdkCalls().stream().anyMatch(c -> c.path.equals("log/add") && c.body.contains(text));
    }

    @Test
    public void logLinesAreUploadedOnlyWhenLogsAreOnForTheOrganisation() throws Exception {
        Kiosk kiosk = Kiosk.signedIn();
        ZennonixLogger.log("Door camera restarted");
        kiosk.settle();
        // A new session sends the kept logs: none, with logs off
        kiosk.click("user_profile");
        kiosk.click("back");
        String local = LogWriter.INSTANCE.readAll();
        assertTrue(local, local.contains(" Door camera restarted"));
        assertFalse(uploaded("Door camera restarted"));
        // Home's refresh is in the local log as an API call, with what the server answered
        assertTrue(local, local.matches("(?s).*API \\{\"url\":\"[^\"]*northwind[^\"]*getLoginAccDetails\"[^\\n]*\"code\":\"200\".*"));

        // As remote config sets it for the organisations whose logs are wanted
        KioskUtils.putStringPreference("PERM_LOGS_ENABLED_ORGS", "[\"northwind\"]");
        ZennonixLogger.eventSender.refresh();
        ZennonixLogger.log("Door camera stopped");
        kiosk.settle();
        kiosk.click("user_profile");

        assertTrue(uploaded("Door camera stopped"));
        assertFalse(uploaded("Door camera restarted"));
    }
}
