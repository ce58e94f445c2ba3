/*
 * Records a handled IllegalStateException while Home is showing, then reads the server's calls to
 * exception/nonfatal. It checks that there is exactly one such call and that it carries the
 * exception's class and message, Home's class as the screen name, and the device id the server
 * registered.
 */
package com.zoho.people.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zoho.people.kiosk.activities.HomeActivity;
import com.zoho.zennonix.crash.ZennonixNonFatals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Kiosk;
import stubs.server.Sdk;

import java.util.List;
import java.util.stream.Collectors;

/** A handled error recorded on Home is stored and sent to the SDK stand-in's exception endpoint. */
@RunWith(RobolectricTestRunner.class)
public class NonFatalTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    @Test
    public void nonFatalRecordedOnHomeReachesTheServer() throws Exception {
        Kiosk kiosk = Kiosk.signedIn();
        assertTrue(kiosk.current() instanceof HomeActivity);

        ZennonixNonFatals.recordNonFatal(new IllegalStateException("profile sync failed"));
        // settle lets the recording and its send finish before the server's calls are read.
        kiosk.settle();

        List<Sdk.Call> sent = standIn.server.sdkCalls().stream().filter(c -> c.path.equals("exception/nonfatal")).collect(Collectors.toList());
        // Exactly one call: a count of two would mean the same report was sent twice.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).body.contains("\"issuename\":\"java.lang.IllegalStateException: profile sync failed\""));
        assertTrue(sent.get(0).body.contains("\"screenname\":\"com.zoho.people.kiosk.activities.HomeActivity\""));
        // From the device the stand-in registered
        assertTrue(sent.get(0).body.contains("\"deviceid\":\"1000\""));
    }
}
