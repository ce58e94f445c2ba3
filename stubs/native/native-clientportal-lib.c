/*
 * STAND-IN, not the real library: a plain replacement for the native library
 * "native-clientportal-lib" that com.zoho.accounts.clientframework.CryptoUtil loads with
 * System.loadLibrary. The real library hides the app's AES key for the sign-in "app_verify"
 * field; that key is not here and is not made up. getkey() holds no key and returns NULL, so
 * CryptoUtil.encryptAes fails inside its own catch and returns null, and the sign-in URL is built
 * without app_verify.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_zoho_accounts_clientframework_CryptoUtil_getkey(JNIEnv *env, jclass cls)
{
    (void) env;
    (void) cls;
    return NULL;
}
