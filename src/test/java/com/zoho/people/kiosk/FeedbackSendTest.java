package com.zoho.people.kiosk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zoho.people.kiosk.activities.OnBoardingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Kiosk;
import stubs.server.Feedback;

import java.util.Arrays;

/** S2 to S4: a shake's bug report, with its marked-up screenshot, is sent to the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSendTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    @Test
    public void bugReportWithItsScreenshotReachesTheServer() {
        Kiosk kiosk = Kiosk.launch();
        kiosk.shake();
        // Report a bug: the screenshot opens for mark-up, then goes with the form
        kiosk.click("button1");
        kiosk.click("ok");
        // The notice that feedback without an account is anonymous
        kiosk.back();
        kiosk.type("feedbackMessage", "The door camera is slow");
        kiosk.click("sendItem");

        assertEquals(1, standIn.server.feedback().size());
        Feedback.Entry feed = standIn.server.feedback().get(0);
        assertTrue(feed.info.contains("\"report\":\"The door camera is slow\""));
        assertEquals("attachment", feed.attachments.get(0).part);
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        assertArrayEquals(png, Arrays.copyOf(feed.attachments.get(0).data, 4));
        assertEquals("dyninfo_compressed", feed.attachments.get(1).part);
        // Sent, the form closes on the screen it was opened from
        assertTrue(kiosk.current() instanceof OnBoardingActivity);
    }
}
