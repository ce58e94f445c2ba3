/*
 * Handles a digit tap on the four-digit admin lock PIN pad. Each tap fills the next dot and
 * appends the tapped button's digit to the activity's enteredPin. On the fourth digit the
 * activity's mode picks the step. Mode 0 keeps the first entry and asks for confirmation, and mode
 * 1 compares the two entries and on a match stores a salted PBKDF2 hash in preferences. Mode 2
 * checks the entry against that stored hash, counts failed attempts in the activity, shows warning
 * dialogs and calls launchAdminLockPinReset.
 */
package app.kiosk.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleKt;

import app.analytics.engagement.ResourceStrings;
import app.biometric.KioskUtils;
import app.callbacks.HashException;
import app.callbacks.HashUtil;
import app.compat.CompatBase;
import zennonix.ui.binding.ActivityAdminLockPinBinding;

import com.zoho.people.kiosk.PeopleKioskApplication;
import com.zoho.people.kiosk.R;
import com.zoho.people.kiosk.activities.AdminLockPinActivity;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Objects;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class PinKeyListener implements View.OnClickListener {
    public final AdminLockPinActivity activity;
    /**
     * The PIN dots in entry order; the dot at index enteredPin.length() is filled before each
     * digit is added, so at least four are needed.
     */
    public final View[] views;
    public final ActivityAdminLockPinBinding binding;
    /**
     * Prompt messages; texts[1] is shown when asking for the confirmation entry.
     */
    public final String[] texts;

    public PinKeyListener(AdminLockPinActivity activity, View[] views,
                          ActivityAdminLockPinBinding binding, String[] texts) {
        this.activity = activity;
        this.views = views;
        this.binding = binding;
        this.texts = texts;
    }

    @Override
    public void onClick(View v) {
        try {
            TextView statusText = binding.pinPrompt;
            // Once four digits are held, further taps are ignored until enteredPin is cleared
            // elsewhere, which also keeps the views index at three or below.
            if (activity.enteredPin.length() > 3) return;

            View currentView = views[activity.enteredPin.length()];
            Drawable drawable = ContextCompat.getDrawable(PeopleKioskApplication.instance, R.drawable.circle_filled_admin_lock);
            Objects.requireNonNull(drawable);
            currentView.setBackground(drawable);
            // The button's view ID is mapped to its digit through digitButtonMap, so every digit
            // button needs an entry there.
            activity.enteredPin += String.valueOf(((Map<?, ?>) activity.digitButtonMap).get(v.getId()));

            // Example: after taps 1, 2, 3, 4 the dots at indexes 0 to 3 are filled and enteredPin
            // is "1234", which runs the step for the current mode.
            if (activity.enteredPin.length() == 4) {
                if (activity.mode == 0) {
                    // The first entry moves to confirmPin, and enteredPin is emptied so the same
                    // pad and dots can take the confirmation entry.
                    activity.confirmPin = activity.enteredPin;
                    activity.enteredPin = "";

                    activity.mode = 1;
                    statusText.setText(texts[1]);

                    statusText.setTextColor(PeopleKioskApplication.instance.getResources().getColor(android.R.color.black));
                    // The post defers the dot reset until after this click handler returns; action
                    // 0 turns every dot back to unfilled.
                    binding.dotsContainer.post(new ResetPinDotsTask(views, 0));
                } else if (activity.mode == 1) {
                    if (Objects.equals(activity.confirmPin, activity.enteredPin)) {
                        char[] pinChars = activity.enteredPin.toCharArray();
                        // A fresh random 24-byte salt is drawn each time a PIN is set, so the same
                        // PIN stored twice gives different hashes.
                        SecureRandom random = new SecureRandom();
                        byte[] salt = new byte[24];
                        random.nextBytes(salt);
                        // The iteration count 1000 here matches the 1000 written into the stored
                        // string, which mode 2 reads back and reuses.
                        byte[] hash = CompatBase.deriveKeyPbkdf2(pinChars, salt, 1000, 18);
                        // Stored as sha1:<iterations>:<hash size>:<salt>:<hash>, both parts URL-safe Base64
                        String encodedPin = HashUtil.newBuilder("sha1:1000:", hash.length, ":")
                                .append(Base64.encodeToString(salt, 8))
                                .append(":")
                                .append(Base64.encodeToString(hash, 8))
                                .toString();
                        KioskUtils.putStringPreference("PIN_ADMIN_LOCK_PIN_HASH", encodedPin);
                        KioskUtils.putBooleanPreference("PIN_ENABLE_ADMIN_LOCK_PIN", true);
                        KioskUtils.putBooleanPreference("PIN_ENABLE_ADMIN_LOCK_DEVICE", false);
                        Toast.makeText(
                                activity,
                                PeopleKioskApplication.instance.getResources().getString(R.string.pin_set_success),
                                Toast.LENGTH_LONG
                        ).show();
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        // On a mismatch nothing is stored, mode stays 1, and the retry is handed
                        // to launchAdminLockPinReset with code 0.
                        AdminLockPinResetCoroutineKt.launchAdminLockPinReset(activity, 0, binding, views, texts);
                    }
                } else if (activity.mode == 2) {
                    // With no stored hash the default is "". Splitting "" yields one element, so
                    // the five-field check below throws HashException.
                    String storedHash = KioskUtils.getStringPreference(
                            "PIN_ADMIN_LOCK_PIN_HASH",
                            ""
                    );
                    char[] pinCharArray = activity.enteredPin.toCharArray();

                    // The stored string must split into exactly five fields. Each check below
                    // throws HashException, which leaves onClick through the catch block
                    // unchanged.
                    String[] parts = storedHash.split(":");
                    if (parts.length != 5) {
                        throw new HashException("Fields are missing from the password hash.");
                    }
                    if (!parts[0].equals("sha1")) {
                        throw new HashException("Unsupported hash type.");
                    }
                    int iterations;
                    try {
                        iterations = Integer.parseInt(parts[1]);
                    } catch (NumberFormatException e) {
                        throw new HashException("Could not parse the iteration count as an integer.", e);
                    }
                    if (iterations < 1) {
                        throw new HashException("Invalid number of iterations. Must be >= 1.");
                    }
                    byte[] salt;
                    try {
                        salt = Base64.decode(parts[3], 8);
                    } catch (IllegalArgumentException e) {
                        throw new HashException("Base64 decoding of salt failed.", e);
                    }
                    byte[] storedBytes;
                    try {
                        storedBytes = Base64.decode(parts[4], 8);
                    } catch (IllegalArgumentException e) {
                        throw new HashException("Base64 decoding of pbkdf2 output failed.", e);
                    }
                    int hashSize;
                    try {
                        hashSize = Integer.parseInt(parts[2]);
                    } catch (NumberFormatException e) {
                        throw new HashException("Could not parse the hash size as an integer.", e);
                    }
                    // The size field must equal the decoded hash length. That same length is then
                    // asked of the key derivation, so the two arrays line up byte for byte.
                    if (hashSize != storedBytes.length) {
                        throw new HashException("Hash length doesn't match stored hash length.");
                    }
                    byte[] testHash = CompatBase.deriveKeyPbkdf2(pinCharArray, salt, iterations, storedBytes.length);
                    // Constant-time comparison of the stored and the computed hash
                    int diff = storedBytes.length ^ testHash.length;
                    for (int i = 0; i < storedBytes.length && i < testHash.length; i++) {
                        diff |= storedBytes[i] ^ testHash[i];
                    }

                    boolean matches = diff == 0;
                    if (matches) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        // pinLength counts failed verifications and is not reset in this method,
                        // so the dialogs below fire on the second and the third failure.
                        activity.pinLength++;
                        if (activity.pinLength == 2) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.KioskAlertDialogStyle);
                            PeopleKioskApplication application2 = PeopleKioskApplication.instance;
                            alertDialog.setTitle(ResourceStrings.getString(R.string.alert_attempts_title, "getString(...)"));
                            alertDialog.setMessage(
                                    ResourceStrings.getString(R.string.alert_attempts_prompt, "getString(...)"));
                            alertDialog.setPositiveButton(R.string.ok, null);
                            alertDialog.setNegativeButton(R.string.cancel, null);
                            alertDialog.show();
                        }
                        if (activity.pinLength == 3) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.KioskAlertDialogStyle);
                            PeopleKioskApplication application2 = PeopleKioskApplication.instance;
                            alertDialog.setTitle(
                                    ResourceStrings.getString(R.string.maximum_attempt_reached_title, "getString(...)"));
                            alertDialog.setMessage(
                                    ResourceStrings.getString(R.string.maximum_attempt_reached_prompt, "getString(...)"));
                            // This dialog is not cancelable, so it closes only through this
                            // button, whose listener stops lock task mode and calls
                            // runOnMainThread(false).
                            alertDialog.setPositiveButton(
                                    R.string.ok,
                                    new LockTaskDialogListener(activity, 1)
                            );
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        }
                        // Runs after every failed check, including the second and third, alongside
                        // any dialog shown.
                        AdminLockPinResetCoroutineKt.launchAdminLockPinReset(activity, 1, binding, views, texts);

                    }
                }
            }
        } catch (Throwable t) {
            // HashException and any other throwable pass out unchanged, since onClick cannot
            // declare checked exceptions.
            throw sneakyThrow(t);
        }

    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original object is thrown as is while callers
        // need no throws clause.
        throw (T) thrown;
    }
}
