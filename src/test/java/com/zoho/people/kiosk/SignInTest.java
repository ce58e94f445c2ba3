/*
 * Drives the kiosk app through its portal-input form with the Kiosk helper, then checks which
 * screen is on top and what the app stored in its preferences. Every test starts at the form
 * through atPortalInput. The successful path picks a region, types a kiosk name, presses next, and
 * lets Kiosk.browser follow the server's redirects back into the app. The server's clock is read
 * through serverAhead, so a test can move it forward after sign-in. The error tests check the
 * dialog or toast shown and that the form stays on top.
 */
package com.zoho.people.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.widget.TextView;

import app.biometric.KioskUtils;
import com.zoho.people.kiosk.activities.HomeActivity;
import com.zoho.people.kiosk.activities.PortalInputActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.Kiosk;

import java.time.Instant;

/** Onboarding, kiosk name and sign-in against the stand-in server, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /** The stand-in server's clock runs this many milliseconds ahead of the app's. */
    private volatile long serverAhead;

    /**
     * The lambda reads serverAhead at every call, so a later write moves the server's clock
     * without rebuilding the rule.
     */
    @Rule
    public final StandInServer standIn = new StandInServer(() -> Instant.now().plusMillis(serverAhead));

    /**
     * Each call launches a new process, so no sign-in state carries over from an earlier launch in
     * the same test. The assertion fails at once if get_started leads anywhere but the form.
     */
    private Kiosk atPortalInput() {
        Kiosk kiosk = Kiosk.launch();
        kiosk.click("get_started");
        assertTrue(kiosk.current() instanceof PortalInputActivity);
        return kiosk;
    }

    /**
     * Next must stay hidden until a region is chosen, and item 1 of the list is the one that
     * stores ".eu". Returns the app-scheme URL that browser() handed to the WebView's client.
     */
    private String signInAsNorthwind(Kiosk kiosk) throws Exception {
        assertFalse(kiosk.view("next").isShown());
        kiosk.item("region_recycler_view", 1);
        assertEquals(".eu", KioskUtils.getStringPreference("PERM_SELECTED_REGION", ""));
        kiosk.type("kiosk_name", "northwind");
        kiosk.click("next");
        return kiosk.browser();
    }

    @Test
    public void onboardingSignsInToTheSecondKiosk() throws Exception {
        Kiosk kiosk = atPortalInput();
        String redirect = signInAsNorthwind(kiosk);

        // The redirect carries a code, not an error, so the app's client has the grant to
        // exchange.
        assertTrue(redirect.startsWith("peoplekiosk://?code="));
        assertTrue(kiosk.current() instanceof HomeActivity);
        assertEquals("northwind", KioskUtils.getStringPreference("PERM_KIOSK_NAME", ""));
        assertEquals("60098765", KioskUtils.getStringPreference("TEMP_PORTAL_ID", ""));
        assertTrue(KioskUtils.isTempPortalSignedIn(RuntimeEnvironment.getApplication()));
        // Home's refresh stored what the server knows of this kiosk.
        assertEquals("Lab Entrance Tablet", KioskUtils.getStringPreference("TEMP_DEVICE_NAME", ""));
        assertEquals("it-admin@northwind-labs.example", KioskUtils.getStringPreference("PERM_OFFLINE_PROFILE_EMAIL", ""));
    }

    @Test
    public void callWithAnExpiredTokenIsRefreshedAndSentAgain() throws Exception {
        // The email is cleared so that only a call that reaches the server after the relaunch can
        // store it again.
        signInAsNorthwind(atPortalInput());
        KioskUtils.putStringPreference("PERM_OFFLINE_PROFILE_EMAIL", "");
        // The server's access token has expired while the app still holds it: the call gets a 401.
        serverAhead = 2 * 3_600_000L;

        // The relaunch clears the in-memory token store and API client, so Home's first call uses
        // the stored token, which the server now sees as two hours (7,200,000 ms) old.
        Kiosk kiosk = Kiosk.launch();

        assertTrue(kiosk.current() instanceof HomeActivity);
        assertEquals("it-admin@northwind-labs.example", KioskUtils.getStringPreference("PERM_OFFLINE_PROFILE_EMAIL", ""));
    }

    @Test
    public void unknownKioskNameShowsTheWrongNameDialog() {
        Kiosk kiosk = atPortalInput();
        kiosk.type("kiosk_name", "nosuchkiosk");
        // The Done key is pressed rather than next, so the lookup runs from the editor action.
        kiosk.done("kiosk_name");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(kiosk.current().getString(R.string.kiosk_name_wrong), message.getText().toString());
        assertTrue(kiosk.current() instanceof PortalInputActivity);
        // A failed lookup leaves the portal id unset.
        assertEquals("", KioskUtils.getStringPreference("TEMP_PORTAL_ID", ""));
    }

    @Test
    public void serverErrorShowsItsMessage() {
        Kiosk kiosk = atPortalInput();
        kiosk.type("kiosk_name", "acmeside");
        // The server answers this name with an error whose text the app shows unchanged.
        kiosk.done("kiosk_name");

        assertEquals("This kiosk is turned off for Acme Works", ShadowToast.getTextOfLatestToast());
        assertTrue(kiosk.current() instanceof PortalInputActivity);
    }

    @Test
    public void offlineShowsTheNoInternetToast() {
        Kiosk kiosk = atPortalInput();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivity.getActiveNetwork();
        // Both the polled default-network state and every registered callback are told the network
        // is gone, so whichever the app listens to reports it as offline.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        shadowOf(connectivity).getNetworkCallbacks().forEach(callback -> callback.onLost(network));
        kiosk.type("kiosk_name", "northwind");
        kiosk.click("next");

        assertEquals(kiosk.current().getString(R.string.no_internet_tag_line), ShadowToast.getTextOfLatestToast());
        assertTrue(kiosk.current() instanceof PortalInputActivity);
    }

    @Test
    public void signInErrorReturnsToTheForm() throws Exception {
        Kiosk kiosk = atPortalInput();
        kiosk.type("kiosk_name", "acmeworks");
        kiosk.click("next");
        // The sign-in screen's WebView is found by its id name.
        android.webkit.WebView page = (android.webkit.WebView) kiosk.current().findViewById(
                kiosk.current().getResources().getIdentifier("wvWebView", "id", kiosk.current().getPackageName()));
        // The error redirect is handed to the client as the WebView would hand it on navigation,
        // instead of calling browser().
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "peoplekiosk://?error=access_denied");
        // Settling lets the sign-in screen finish and the form resume.
        kiosk.settle();

        assertTrue(kiosk.current() instanceof PortalInputActivity);
        assertFalse(kiosk.view("progress_bar").isShown());
        assertFalse(KioskUtils.isTempPortalSignedIn(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void signInGoesOnWhenTheDeviceTurnsOnTheSignInPage() throws Exception {
        Kiosk kiosk = atPortalInput();
        kiosk.item("region_recycler_view", 1);
        kiosk.type("kiosk_name", "northwind");
        // The form is kept before next is pressed, since current() then returns the sign-in
        // screen.
        android.app.Activity form = kiosk.current();
        kiosk.click("next");
        // Only the sign-in screen on top is recreated; the form below it keeps its instance.
        kiosk.rotate();
        // The form stays covered while the sign-in goes on; a cancel would uncover it
        assertEquals(android.view.View.VISIBLE, form.findViewById(R.id.splash_screen).getVisibility());
        kiosk.browser();

        assertTrue(kiosk.current() instanceof HomeActivity);
        assertTrue(KioskUtils.isTempPortalSignedIn(RuntimeEnvironment.getApplication()));
    }
}
