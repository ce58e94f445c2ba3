/*
 * Immutable token outcome: the token string, the milliseconds until expiry and an AuthError
 * status. The status-only constructor marks failure with a null token and an expiresIn of -1; the
 * two-argument form sets the status to OK.
 */
package app.auth2;

public final class TokenResult {
    public final String token;
    public final long expiresIn;
    public final AuthError status;

    public TokenResult(AuthError statusCode) {
        this(null, -1L, statusCode);
    }

    public TokenResult(String token, long expiresIn) {
        this(token, expiresIn, AuthError.OK);
    }

    public TokenResult(String token, long expiresIn, AuthError statusCode) {
        this.token = token;
        this.expiresIn = expiresIn;
        this.status = statusCode;
    }

    @Override
    public final String toString() {
        return "token='" + this.token + ", expiresIn=" + this.expiresIn + ", status=" + this.status;
    }
}
