/*
 * Drives the kiosk's admin lock through its screens under Robolectric, with the StandInServer rule
 * set up for each test. lockRowOn signs in and switches the lock row on, enter taps PIN digits,
 * and withPin builds on both to leave the kiosk on Home with PIN 1234 saved. Each test then opens
 * the settings from Home and checks which activity results: the PIN screen, the settings, Home
 * again, or onboarding after a sign-out.
 */
package com.zoho.people.kiosk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;

import app.biometric.KioskUtils;
import com.zoho.people.kiosk.activities.AdminLockPinActivity;
import com.zoho.people.kiosk.activities.AdminSettingsActivity;
import com.zoho.people.kiosk.activities.HomeActivity;
import com.zoho.people.kiosk.activities.OnBoardingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricPrompt;

import start.Kiosk;

/** The admin lock, by a separate PIN or by the device's credential. */
@RunWith(RobolectricTestRunner.class)
public class AdminLockTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    /** A kiosk signed in to northwind, on its admin settings with the admin lock row switched on. */
    private static Kiosk lockRowOn() throws Exception {
        Kiosk kiosk = Kiosk.signedIn();
        kiosk.click("user_profile");
        // Item 3 of recycler_view is the row that turns the lock on.
        kiosk.item("recycler_view", 3);
        return kiosk;
    }

    private static void enter(Kiosk kiosk, String pin) {
        // Taps one button per character, so "1234" clicks number1, number2, number3 and number4,
        // and then calls pass(1500) before the caller's next step.
        for (char digit : pin.toCharArray()) {
            kiosk.click("number" + digit);
        }
        kiosk.pass(1500);
    }

    /** Sets the PIN 1234 (entered, then confirmed) and goes back to Home. */
    private static Kiosk withPin() throws Exception {
        Kiosk kiosk = lockRowOn();
        kiosk.click("separate_pin");
        // The first entry sets the PIN and the second confirms it; only then do the settings come
        // back with the preference true.
        enter(kiosk, "1234");
        enter(kiosk, "1234");
        assertTrue(kiosk.current() instanceof AdminSettingsActivity);
        assertTrue(KioskUtils.getBooleanPreference("PIN_ENABLE_ADMIN_LOCK_PIN"));
        // Returns to Home so that each test starts by opening the settings through the lock.
        kiosk.click("back");
        return kiosk;
    }

    @Test
    public void pinSetInSettingsOpensThemFromHome() throws Exception {
        Kiosk kiosk = withPin();

        kiosk.click("user_profile");
        assertTrue(kiosk.current() instanceof AdminLockPinActivity);
        enter(kiosk, "1234");

        assertTrue(kiosk.current() instanceof AdminSettingsActivity);
    }

    @Test
    public void pinCancelledOnReturnToTheSettingsClosesThem() throws Exception {
        Kiosk kiosk = withPin();
        kiosk.click("user_profile");
        enter(kiosk, "1234");
        // The screen saver covers the settings; a tap brings them back, and the PIN is asked again
        kiosk.pass(301_000);
        kiosk.click("screen_saver");
        assertTrue(kiosk.current() instanceof AdminLockPinActivity);

        kiosk.click("cancel");

        assertTrue(kiosk.current() instanceof HomeActivity);
    }

    @Test
    public void threeWrongPinsSignTheKioskOut() throws Exception {
        Kiosk kiosk = withPin();
        kiosk.click("user_profile");

        // Two wrong PINs bring up a warning, which button1 dismisses; a third wrong PIN and its
        // dialog end in sign-out.
        enter(kiosk, "9999");
        enter(kiosk, "9999");
        // The warning after the second
        kiosk.click("button1");
        enter(kiosk, "9999");
        kiosk.click("button1");

        assertTrue(kiosk.current() instanceof OnBoardingActivity);
        // Sign-out clears the temporary portal sign-in as well as showing onboarding.
        assertFalse(KioskUtils.isTempPortalSignedIn(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void deviceCredentialLockOpensSettingsOnlyWhenAuthenticated() throws Exception {
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        // The device is reported secure before the credential option is chosen.
        shadowOf(keyguard).setIsKeyguardSecure(true);
        Kiosk kiosk = lockRowOn();
        kiosk.click("device_credential");
        assertTrue(KioskUtils.getBooleanPreference("PIN_ENABLE_ADMIN_LOCK_DEVICE"));
        kiosk.click("back");

        kiosk.click("user_profile");
        // A cancelled prompt leaves the kiosk on Home; only a successful one opens the settings.
        ShadowBiometricPrompt.cancelCurrentSession();
        kiosk.settle();
        assertTrue(kiosk.current() instanceof HomeActivity);

        kiosk.click("user_profile");
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        kiosk.settle();
        assertTrue(kiosk.current() instanceof AdminSettingsActivity);
    }
}
