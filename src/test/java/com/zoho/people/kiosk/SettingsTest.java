/*
 * Each test starts on admin settings of a signed-in kiosk and checks one of its rows. The
 * rear-camera option sets the selector the camera screen opens with. Sign-out returns to
 * onboarding, and the server then rejects the old access token. The about and privacy rows show
 * their own strings. refreshWith calls the server directly, outside the app, so the token can be
 * checked before and after sign-out.
 */
package com.zoho.people.kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.camera.core.CameraSelector;

import app.auth2.TokenStore;
import app.biometric.KioskUtils;
import app.resources.AuthToken;
import com.zoho.people.kiosk.activities.AdminSettingsActivity;
import com.zoho.people.kiosk.activities.CameraActivity;
import com.zoho.people.kiosk.activities.OnBoardingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Kiosk;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;

/** Admin settings rows, sign-out, about and privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    /** A kiosk signed in to northwind, on its admin settings (no admin lock is set). */
    private static Kiosk atSettings() throws Exception {
        Kiosk kiosk = Kiosk.signedIn();
        kiosk.click("user_profile");
        assertTrue(kiosk.current() instanceof AdminSettingsActivity);
        return kiosk;
    }

    /** The stand-in's answer to Home's refresh made with an access token. */
    private int refreshWith(String accessToken) throws Exception {
        // The server's base URL is followed by the refresh path. getResponseCode sends the POST
        // and returns only the status.
        HttpURLConnection call = (HttpURLConnection) new URL(standIn.server.url() + "/northwind/cp/api/attendance/getLoginAccDetails").openConnection();
        call.setRequestMethod("POST");
        call.setRequestProperty("Authorization", "Zoho-oauthtoken " + accessToken);
        return call.getResponseCode();
    }

    private static String text(Kiosk kiosk, String id) {
        return ((TextView) kiosk.view(id)).getText().toString();
    }

    @Test
    public void rearCameraChosenInSettingsIsTheOneTheCameraOpens() throws Exception {
        Kiosk kiosk = atSettings();

        // The choice is made on settings, then back leads to Home before the camera opens, so it
        // must last after settings closes.
        kiosk.click("option_rear");
        kiosk.click("back");
        kiosk.click("check_in_card");
        kiosk.permission("allow");

        assertEquals(CameraSelector.DEFAULT_BACK_CAMERA, ((CameraActivity) kiosk.current()).cameraController.getCameraSelector());
    }

    @Test
    public void signOutRevokesTheTokenAndReturnsToOnboarding() throws Exception {
        Kiosk kiosk = atSettings();
        // The token database is read off the main thread. getInstance comes first so that
        // TokenStore.database is set before findToken runs.
        AuthToken token = Executors.newSingleThreadExecutor().submit(() -> {
            TokenStore.getInstance(RuntimeEnvironment.getApplication());
            return TokenStore.database.t().findToken("60098765");
        }).get();
        // A 200 before sign-out shows this token works, so the later 401 can only come from
        // sign-out.
        assertEquals(200, refreshWith(token.token));

        // Row 13 is sign-out, and button1 confirms it in the dialog that follows.
        kiosk.item("recycler_view", 13);
        kiosk.click("button1");

        assertTrue(kiosk.current() instanceof OnBoardingActivity);
        assertFalse(KioskUtils.isTempPortalSignedIn(RuntimeEnvironment.getApplication()));
        assertEquals(401, refreshWith(token.token));
    }

    @Test
    public void aboutAndPrivacyPolicyShowTheirOwnText() throws Exception {
        Kiosk kiosk = atSettings();

        // Row 8 opens about and row 10 the privacy policy; back between them returns to the
        // settings list.
        kiosk.item("recycler_view", 8);
        assertEquals(kiosk.current().getString(R.string.about_description), text(kiosk, "about_description"));
        kiosk.back();
        kiosk.item("recycler_view", 10);
        assertEquals(kiosk.current().getString(R.string.privacy_policy), text(kiosk, "title"));
        assertEquals(kiosk.current().getString(R.string.privacy_description), text(kiosk, "about_description"));
    }
}
