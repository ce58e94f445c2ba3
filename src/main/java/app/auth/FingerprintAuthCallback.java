/*
 * Relays framework fingerprint callbacks to objects reached through owner.target. Errors and
 * successes go to methods of that target's extra field, while failures and help messages are
 * posted to live data on the object behind a reference held by that field. Those live data fields
 * are created on first use, and nothing is posted when the reference has been cleared. On success
 * the returned crypto object is reduced to whichever of cipher, signature or MAC it carries before
 * being passed on.
 */
package app.auth;

import app.resources.CallDispatcher;
import app.resources.ResourceWrapper;

import app.network.ResultAdapter;

import android.hardware.fingerprint.FingerprintManager;

import androidx.biometric.r_2;
import androidx.biometric.t_2;
import androidx.biometric.w_2;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat.CryptoObject;
import androidx.lifecycle.MutableLiveData;

import java.lang.ref.Reference;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public final class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
    public final ResultAdapter owner;

    public FingerprintAuthCallback(ResultAdapter resultAdapter) {
        this.owner = resultAdapter;
    }

    @Override
    public final void onAuthenticationError(int i10, CharSequence charSequence) {
        ((t_2) ((ResourceWrapper) this.owner.target).extra).a(i10, charSequence);
    }

    @Override
    public final void onAuthenticationFailed() {
        Reference reference = ((t_2) ((ResourceWrapper) this.owner.target).extra).a;
        // A failure is posted only while flag n on the referenced object is set; otherwise it is
        // dropped.
        if (reference.get() != null && ((w_2) reference.get()).n) {
            w_2 w_2Var = (w_2) reference.get();
            if (w_2Var.u == null) {
                w_2Var.u = new MutableLiveData();
            }
            w_2.l(w_2Var.u, Boolean.TRUE);
        }
    }

    @Override
    public final void onAuthenticationHelp(int i10, CharSequence charSequence) {
        Reference reference = ((t_2) ((ResourceWrapper) this.owner.target).extra).a;
        if (reference.get() != null) {
            w_2 w_2Var = (w_2) reference.get();
            if (w_2Var.t == null) {
                w_2Var.t = new MutableLiveData();
            }
            w_2.l(w_2Var.t, charSequence);
        }
    }

    @Override
    public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
        ResultAdapter resultAdapter;
        // The framework result is converted to the compat form first; this gives null when
        // authentication ran without a crypto object.
        CryptoObject wrapCryptoObject = FingerprintHelper.wrapCryptoObject(FingerprintHelper.getCryptoObject2(authenticationResult));
        resultAdapter = this.owner;
        // Throws NullPointerException here if the callback was built without an owner.
        resultAdapter.getClass();
        CallDispatcher callDispatcher = null;
        // Checked in the order cipher, signature, MAC, matching wrapCryptoObject; the dispatcher
        // stays null when none is present, and that null is still passed on.
        if (wrapCryptoObject != null) {
            Object obj = wrapCryptoObject.getCipher();
            if (obj != null) {
                callDispatcher = new CallDispatcher((Cipher) obj);
            } else {
                Object obj2 = wrapCryptoObject.getSignature();
                if (obj2 != null) {
                    callDispatcher = new CallDispatcher((Signature) obj2);
                } else {
                    obj = wrapCryptoObject.getMac();
                    if (obj != null) {
                        callDispatcher = new CallDispatcher((Mac) obj);
                    }
                }
            }
        }
        ((t_2) ((ResourceWrapper) resultAdapter.target).extra).b(new r_2(callDispatcher, 2));
    }
}
