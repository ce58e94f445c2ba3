/*
 * Checks the update path for a copy whose install source is not the store. The test offers an
 * update in the fake store, onboards through region, name, browser sign-in and permission, and
 * then expects the app's own alert titled with the new version while the store's confirmation
 * stays hidden. Dismissing the alert with button2 keeps it away after Home's next refresh.
 */
package com.zoho.people.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Kiosk;
import stubs.playstore.ShadowAppUpdateManagerFactory;

/** A copy that the store did not install is told of the server's update instead, until it is ignored. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateNotSupportedTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    @Test
    public void aCopyNotFromTheStoreGetsTheNotSupportedAlertUntilIgnored() throws Exception {
        FakeAppUpdateManager store = ShadowAppUpdateManagerFactory.store();
        // The fake store offers version code 1014.
        store.setUpdateAvailable(1014);
        Kiosk kiosk = Kiosk.launch();
        // Installed from a file, not from the store
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setInstallSourceInfo("com.zoho.people.kiosk", null, null);
        kiosk.click("get_started");
        kiosk.item("region_recycler_view", 1);
        kiosk.type("kiosk_name", "northwind");
        kiosk.click("next");
        kiosk.browser();
        kiosk.permission("allow");

        Dialog alert = Kiosk.dialog();
        assertEquals("People Kiosk 2.4", ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The store's confirmation stays hidden, so the alert comes from the app itself.
        assertFalse(store.isConfirmationDialogVisible());
        // button2 is the alert's negative button, which ignores the update.
        kiosk.click("button2");
        assertNull(Kiosk.dialog());

        // Ignored, it does not come back when Home refreshes
        ((com.zoho.people.kiosk.activities.HomeActivity) kiosk.current()).syncOfflineProfile();
        kiosk.settle();
        assertNull(Kiosk.dialog());
    }
}
