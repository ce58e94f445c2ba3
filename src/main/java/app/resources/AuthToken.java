/*
 * Mutable holder for one token row that CallDispatcher.findToken fills.
 */
package app.resources;

public final class AuthToken {
    public String portalId;
    public String token;
    public String refreshToken;
    public String scopes;
    public long expiry;
    public int enhancedVersion;
}
