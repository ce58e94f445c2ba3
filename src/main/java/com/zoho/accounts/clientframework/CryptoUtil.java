/*
 * Manages key material for the client portal: an RSA key pair kept in shared preferences, RSA work
 * with the stored private key, and AES encryption with a key supplied by a native library.
 * decryptRsa reads its private key through ClientHelpers.accountsProperty, the same lookup that
 * ensureKeyPair checks before it generates a pair. encryptAes needs OAuthClient to hold a client
 * id. The native library is loaded when the class is initialised, so a missing library fails on
 * the first method call.
 */
package com.zoho.accounts.clientframework;

import android.content.Context;
import android.util.Base64;


import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import com.zoho.people.kiosk.ClientHelpers;

abstract class CryptoUtil {
    public static final int DEFAULT_FLAG = 0;

    static {
        System.loadLibrary("native-clientportal-lib");
    }

    public static String decryptRsa(Context context, String msg) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // The stored key is Base64 text of a PKCS#8 encoding, which matches what ensureKeyPair
        // writes from getEncoded on the private key.
        PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(ClientHelpers.accountsProperty(context, "privatekey"), 10)));
        // The cipher comes from the provider registered as BC. Security.getProvider returns null
        // when no such provider exists, and Cipher.getInstance then throws.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", Security.getProvider("BC"));
        cipher.init(2, privateKey);
        byte[] stringcipher = cipher.doFinal(Base64.decode(msg, 2));
        // The bytes are turned into a string with the platform default charset, which is UTF-8 on
        // Android.
        String narmalString = new String(stringcipher);
        return narmalString;
    }

    private static native String getkey();

    public static String encryptAes(Context context, String text) {
        try {
            // Any failure in this block, from fetching the key to running the cipher, is caught
            // below and turned into a null result.
            String key = getkey();
            byte[] raw = key.getBytes();
            // The bytes of the native key string are used directly as the AES key, so they must be
            // 16, 24 or 32 bytes long; any other length makes init throw and the method returns
            // null.
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            String clientId = null;
            OAuthClient.initInstance(context).getClass();
            clientId = OAuthClient.instance.clientId;
            // If the client id cannot be URL-encoded it becomes null, and the substring call below
            // then throws, so the method returns null.
            if (clientId != null) {
                try  {
                    clientId = URLEncoder.encode(clientId, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    clientId = null;
                }
            }
            // The IV is the first 16 characters of the URL-encoded client id.
            String subStr = clientId.substring(0, 16);
            // An encoded id shorter than 16 characters also throws and gives null. URL encoding
            // leaves only ASCII characters, so 16 characters always yield the 16 bytes that CBC
            // needs. For example, a 20-character id contributes its first 16 characters.
            byte[] byteRes = subStr.getBytes();
            IvParameterSpec ivParameterSpec = new IvParameterSpec(byteRes);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(1, skeySpec, ivParameterSpec);
            byte[] encrypted = cipher.doFinal((text).getBytes(StandardCharsets.UTF_8));
            // The output uses - and _ in place of + and / and contains no line breaks.
            return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception ex) {
            return null;
        }
    }

    public static void ensureKeyPair(Context context) throws NoSuchAlgorithmException {
        // A new pair is generated when either half is missing, so a half-present pair is replaced
        // by a fresh matching one.
        if (ClientHelpers.accountsProperty(context, "publickey") == null || ClientHelpers.accountsProperty(context, "privatekey") == null) {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            KeyPair keys = gen.generateKeyPair();
            String publickey = Base64.encodeToString(keys.getPublic().getEncoded(), 10);
            String privateKey = Base64.encodeToString(keys.getPrivate().getEncoded(), 10);
            // Each write is applied asynchronously and its failure is ignored on its own, so one
            // half can be saved without the other.
            try {
                context.getSharedPreferences("iam-internal-client-portal-oauthlib.properties", 0).edit().putString("publickey", publickey).apply();
            } catch (Exception e) {
            }
            try {
                context.getSharedPreferences("iam-internal-client-portal-oauthlib.properties", 0).edit().putString("privatekey", privateKey).apply();
            } catch (Exception e2) {
            }
        }
    }
}
