/*
 * Drives a freshly launched kiosk through shake-to-feedback: the shake opens a dialog with its own
 * message, button2 opens the feedback form, and sending with no text shows a warning dialog while
 * the form stays on top.
 */
package com.zoho.people.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Kiosk;

/** A shake asks for feedback, and the form refuses an empty message. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Reads the text under android.R.id.message of the dialog Kiosk.dialog returns, so a dialog
     * must be showing when this is called.
     */
    private static String dialogMessage() {
        return ((TextView) Kiosk.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void shakeAsksForFeedbackAndAnEmptyMessageIsRefused() {
        Kiosk kiosk = Kiosk.launch();

        kiosk.shake();
        assertNotNull(Kiosk.dialog());
        assertEquals(kiosk.current().getString(R.string.zennonix_shake_message), dialogMessage());

        kiosk.click("button2");
        assertTrue(kiosk.current() instanceof IZAFeedbackActivity);
        // The notice that feedback without an account is anonymous
        kiosk.back();
        kiosk.click("sendItem");
        // The warning is a dialog over the form, and the next check that the form is still on top
        // shows nothing was sent.
        assertEquals(kiosk.current().getString(R.string.zennonix_no_txt_warning), dialogMessage());
        assertTrue(kiosk.current() instanceof IZAFeedbackActivity);
    }
}
