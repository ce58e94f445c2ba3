package com.zoho.people.kiosk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Kiosk;
import stubs.playstore.ShadowAppUpdateManagerFactory;

/** The server's app update (a flexible one, type "2") is asked of the store when Home refreshes. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    @Test
    public void anUpdateTheStoreOffersStartsTheFlexibleFlow() throws Exception {
        FakeAppUpdateManager store = ShadowAppUpdateManagerFactory.store();
        store.setUpdateAvailable(1014);
        Kiosk kiosk = Kiosk.signedIn();

        assertTrue(store.isConfirmationDialogVisible());
        assertFalse(store.isImmediateFlowVisible());
        // Accepted and downloaded, the update is installed
        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        kiosk.settle();
        assertTrue(store.isInstallSplashScreenVisible());
    }
}
