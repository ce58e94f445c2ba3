/*
 * Mutable holder for token, refresh token and scopes, without portal id or expiry.
 */
package app.resources;

public final class TokenCredentials {
    public String token;
    public String refreshToken;
    public String scopes;
}
