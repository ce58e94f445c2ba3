package app.biometric;

import activity.BaseActivity;

import android.widget.Toast;

import androidx.biometric.r_2;

import base.StatsGroupKey;

import collections.MapUtils;

import com.zoho.people.kiosk.zennonix.events.ZAEvents;

import app.coroutines.Supplier;

import intrinsics.Intrinsics;

import app.logging.ZennonixLogger;

import prompt.AuthCallback;

/* Handles the result of a biometric authentication prompt */
public final class BiometricAuthCallback extends AuthCallback {

    public final BaseActivity activity;
    public final Supplier onError;
    public final Supplier onSuccess;

    public BiometricAuthCallback(final BaseActivity activity, final Supplier onError, final Supplier onSuccess) {
        this.activity = activity;
        this.onError = onError;
        this.onSuccess = onSuccess;
    }

    @Override
    public final void onAuthenticationError(final int n, final CharSequence charSequence) {
        Intrinsics.checkNotNullParameter((Object)charSequence, "errString");
        ZennonixLogger.trackEvent(ZAEvents.FailureCases.biometricAuthenticationError, MapUtils.hashMapOf(new StatsGroupKey("errorCode", String.valueOf(n)), new StatsGroupKey("errString", String.valueOf(charSequence))));
        Toast.makeText(this.activity, (CharSequence)String.valueOf(charSequence), 0).show();
        this.onError.get();
    }

    @Override
    public final void onAuthenticationSucceeded(final r_2 result) {
        Intrinsics.checkNotNullParameter((Object)result, "result");
        this.onSuccess.get();
    }
}
