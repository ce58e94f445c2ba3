/*
 * Each test starts on Home after sign-in. One feeds battery states and checks that a low level
 * shows the alert and a charger hides it. The other checks that the window keeps the screen on,
 * that idle time opens the screen saver, and that a tap on it returns to Home.
 */
package com.zoho.people.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import com.zoho.people.kiosk.activities.HomeActivity;
import com.zoho.people.kiosk.activities.ScreenSaverActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Kiosk;

/** The low-battery alert, the idle screen saver and the screen kept on. */
@RunWith(RobolectricTestRunner.class)
public class LowBatteryTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    /**
     * Asserting Home here means a later failure cannot come from starting on the wrong screen.
     */
    private static Kiosk atHome() throws Exception {
        Kiosk kiosk = Kiosk.signedIn();
        assertTrue(kiosk.current() instanceof HomeActivity);
        return kiosk;
    }

    @Test
    public void lowBatteryWithoutChargerShowsTheAlertUntilPluggedIn() throws Exception {
        Kiosk kiosk = atHome();
        assertEquals(View.GONE, kiosk.view("low_battery").getVisibility());

        // kiosk.battery takes a string: "10" sets a level with no charger, and "connected" plugs
        // one in.
        kiosk.battery("10");
        assertEquals(View.VISIBLE, kiosk.view("low_battery").getVisibility());

        kiosk.battery("connected");
        assertEquals(View.GONE, kiosk.view("low_battery").getVisibility());
    }

    @Test
    public void fiveIdleMinutesOpenTheScreenSaverAndATapEndsIt() throws Exception {
        Kiosk kiosk = atHome();
        assertTrue((kiosk.current().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // 299 000 ms is one second short of five minutes, so Home must still be on top; the next 2
        // 000 ms pass the 300 000 ms mark, so the timeout lies between 299 and 301 seconds.
        kiosk.pass(299_000);
        assertTrue(kiosk.current() instanceof HomeActivity);
        kiosk.pass(2_000);
        assertTrue(kiosk.current() instanceof ScreenSaverActivity);

        kiosk.click("screen_saver");
        assertTrue(kiosk.current() instanceof HomeActivity);
    }
}
