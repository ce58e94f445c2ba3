/*
 * Static helpers around the framework fingerprint service: they look the service up, cast Object
 * parameters to the framework types before calling it, and convert crypto objects between the
 * framework and compat forms. Passing an object of the wrong type fails with ClassCastException.
 */
package app.auth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat.CryptoObject;

public abstract class FingerprintHelper {
    /**
     * Starts authentication. obj must be a FingerprintManager, obj2 a framework crypto object or
     * null, and obj3 a framework authentication callback; results are delivered through the given
     * handler.
     */
    public static void authenticate2(Object obj, Object obj2, CancellationSignal cancellationSignal, int i10, Object obj3, Handler handler) {
        ((FingerprintManager) obj).authenticate((FingerprintManager.CryptoObject) obj2, cancellationSignal, i10, (FingerprintManager.AuthenticationCallback) obj3, handler);
    }

    public static FingerprintManager.CryptoObject getCryptoObject2(Object obj) {
        return ((FingerprintManager.AuthenticationResult) obj).getCryptoObject();
    }

    public static FingerprintManager getFingerprintManager(Context context) {
        // Only look the service up when the device reports fingerprint support.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            return (FingerprintManager) context.getSystemService(FingerprintManager.class);
        } else {
            return null;
        }
    }

    public static boolean hasEnrolledFingerprints2(Object obj) {
        return ((FingerprintManager) obj).hasEnrolledFingerprints();
    }

    public static boolean isHardwareDetected2(Object obj) {
        return ((FingerprintManager) obj).isHardwareDetected();
    }

    /**
     * Copies whichever primitive is set, preferring cipher, then signature, then MAC; a null
     * input, or one with none of the three set, gives null.
     */
    public static CryptoObject wrapCryptoObject(Object obj) {
        FingerprintManager.CryptoObject cryptoObject = (FingerprintManager.CryptoObject) obj;
        if (cryptoObject == null) {
            return null;
        }
        if (cryptoObject.getCipher() != null) {
            return new CryptoObject(cryptoObject.getCipher());
        }
        if (cryptoObject.getSignature() != null) {
            return new CryptoObject(cryptoObject.getSignature());
        }
        if (cryptoObject.getMac() != null) {
            return new CryptoObject(cryptoObject.getMac());
        }
        return null;
    }

    /**
     * Inverse of wrapCryptoObject with the same precedence, so a round trip keeps a cipher-based
     * object cipher-based; null in gives null out.
     */
    public static FingerprintManager.CryptoObject unwrapCryptoObject(CryptoObject cryptoWrapper) {
        if (cryptoWrapper == null) {
            return null;
        }
        // All three are read up front, but only the first non-null in cipher, signature, MAC order
        // is used.
        Mac mac = cryptoWrapper.getMac();
        Signature signature = cryptoWrapper.getSignature();
        Cipher cipher = cryptoWrapper.getCipher();
        if (cipher != null) {
            return new FingerprintManager.CryptoObject(cipher);
        }
        if (signature != null) {
            return new FingerprintManager.CryptoObject(signature);
        }
        if (mac != null) {
            return new FingerprintManager.CryptoObject(mac);
        }
        return null;
    }
}
