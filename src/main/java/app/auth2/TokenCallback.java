/*
 * Receives the outcome of a token request, either a TokenResult or an AuthError.
 */
package app.auth2;

public interface TokenCallback {
    void onTokenReceived(TokenResult token);

    void onError(AuthError error);
}
