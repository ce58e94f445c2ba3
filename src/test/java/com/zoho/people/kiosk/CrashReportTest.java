package com.zoho.people.kiosk;

import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import start.Kiosk;
import stubs.server.Server;

/**
 * An uncaught crash is stored and sent to the SDK stand-in's exception endpoint, then handed
 * on; one that could not be sent goes on the next start (one test: the SDK is started once a
 * process; non-fatals are in NonFatalTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    /** Whether the stand-in received the crash report of an IllegalStateException with this message. */
    private boolean sent(String message) {
        return standIn.server.sdkCalls().stream().anyMatch(c -> c.path.equals("exception/crash")
                && c.body.contains("\"issuename\":\"java.lang.IllegalStateException: " + message + "\""));
    }

    private static void crashOnAThread(String message) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(message);
        }, "camera-worker");
        thread.start();
        thread.join();
    }

    @Test
    public void uncaughtCrashIsSentAndHandedOnAndOneNotSentGoesOnTheNextStart() throws Exception {
        Kiosk.signedIn();

        crashOnAThread("camera closed");

        assertTrue(sent("camera closed"));
        // No handler was there before the SDK's, so the process ends, as Android's default does
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // A crash while the server cannot be reached is kept
        int port = standIn.server.port();
        standIn.server.stop();
        crashOnAThread("storage full");
        // The server is back (knowing none of the app's tokens) and the app starts again
        standIn.server = Server.start(port);
        Kiosk.launch();

        assertTrue(sent("storage full"));
    }
}
