package com.zoho.people.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import com.zoho.people.kiosk.activities.HomeActivity;
import com.zoho.people.kiosk.activities.ScreenSaverActivity;
import com.zoho.people.kiosk.network.ServerUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Kiosk;
import stubs.server.Server;

/** K10 and K11: the low-battery alert, the idle screen saver and the screen kept on. */
@RunWith(RobolectricTestRunner.class)
public class LowBatteryTest {
    private Server server;

    @Before
    public void startServer() throws Exception {
        server = Server.start(0);
        System.setProperty(ServerUrl.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ServerUrl.PROPERTY);
    }

    private static Kiosk atHome() throws Exception {
        Kiosk kiosk = Kiosk.launch();
        kiosk.click("get_started");
        kiosk.item("region_recycler_view", 1);
        kiosk.type("kiosk_name", "northwind");
        kiosk.click("next");
        kiosk.browser();
        kiosk.permission("allow");
        assertTrue(kiosk.current() instanceof HomeActivity);
        return kiosk;
    }

    @Test
    public void lowBatteryWithoutChargerShowsTheAlertUntilPluggedIn() throws Exception {
        Kiosk kiosk = atHome();
        assertEquals(View.GONE, kiosk.view("low_battery").getVisibility());

        kiosk.battery("10");
        assertEquals(View.VISIBLE, kiosk.view("low_battery").getVisibility());

        kiosk.battery("connected");
        assertEquals(View.GONE, kiosk.view("low_battery").getVisibility());
    }

    @Test
    public void fiveIdleMinutesOpenTheScreenSaverAndATapEndsIt() throws Exception {
        Kiosk kiosk = atHome();
        assertTrue((kiosk.current().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        kiosk.pass(299_000);
        assertTrue(kiosk.current() instanceof HomeActivity);
        kiosk.pass(2_000);
        assertTrue(kiosk.current() instanceof ScreenSaverActivity);

        kiosk.click("screen_saver");
        assertTrue(kiosk.current() instanceof HomeActivity);
    }
}
