/*
 * Reacts to the outcome of a biometric prompt. On an error it logs a tracking event with the code
 * and message, shows the message as a short toast on the given activity, and then runs the error
 * supplier. On success it runs only the success supplier.
 */
package app.biometric;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;

import com.zoho.people.kiosk.zennonix.events.ZAEvents$FailureCases;

import app.coroutines.Supplier;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import app.logging.ZennonixLogger;

/* Handles the result of a biometric authentication prompt */
public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {

    public final AppCompatActivity activity;
    public final Supplier onError;
    public final Supplier onSuccess;

    public BiometricAuthCallback(final AppCompatActivity activity, final Supplier onError, final Supplier onSuccess) {
        this.activity = activity;
        this.onError = onError;
        this.onSuccess = onSuccess;
    }

    @Override
    public final void onAuthenticationError(final int n, final CharSequence charSequence) {
        Intrinsics.checkNotNullParameter((Object)charSequence, "errString");
        // Both the code and the message are turned into strings, so the event map holds only text.
        ZennonixLogger.trackEvent(ZAEvents$FailureCases.biometricAuthenticationError, MapsKt.hashMapOf(new Pair("errorCode", String.valueOf(n)), new Pair("errString", String.valueOf(charSequence))));
        Toast.makeText(this.activity, (CharSequence)String.valueOf(charSequence), Toast.LENGTH_SHORT).show();
        // Runs after the logging and the toast, and its return value is ignored.
        this.onError.get();
    }

    @Override
    public final void onAuthenticationSucceeded(final BiometricPrompt.AuthenticationResult result) {
        Intrinsics.checkNotNullParameter((Object)result, "result");
        this.onSuccess.get();
    }
}
