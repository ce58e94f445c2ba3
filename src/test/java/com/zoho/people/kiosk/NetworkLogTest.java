package com.zoho.people.kiosk;

import static org.junit.Assert.assertTrue;

import app.logging.LogWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Kiosk;

/** An API call that fails on the network is logged with the ping and traceroute diagnostics RequestLogger runs. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLogTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    @Test
    public void failedCallIsLoggedWithItsNetworkDiagnostics() throws Exception {
        Kiosk.signedIn();
        standIn.server.stop();

        // The next start refreshes Home, and the server cannot be reached
        Kiosk.launch();

        String local = LogWriter.INSTANCE.readAll();
        String failed = local.lines().filter(line -> line.contains("API {") && line.contains("getLoginAccDetails")
                && line.contains("Exception occurred: java.net.ConnectException")).findFirst().orElse("");
        assertTrue(local, failed.contains("\"apiDelayTrace_zohoPingInfo_isPingSuccess\""));
        // The traceroute's result tells what it found: reached (0), no answer (1) or unknown host (2)
        assertTrue(failed, failed.matches(".*\"apiDelayTrace_googleTraceRouteInfotraceResult\":\"TraceRouteResult\\(code=[012], message=[^\"]*www\\.google\\.com.*"));
    }
}
