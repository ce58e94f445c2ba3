/*
 * Holds the outcome of a token request: a token result or an auth error, at least one of which
 * must be non-null, plus a raw response text that is always empty.
 */
package app.biometric;

import app.auth2.AuthError;
import app.auth2.TokenResult;

public final class ApiResult {
    public final Object response;
    public final Object failure;
    public final String str;

    public ApiResult(final TokenResult response, final AuthError failure) {
        this.response = response;
        this.failure = failure;
        this.str = "";
        // Both null is rejected, but both non-null is allowed; toString then reports
        // isSuccess=true, because it checks only the response.
        if (response == null) {
            if (failure == null) {
                throw new IllegalStateException("Both response and failure shouldn't be initialized with null".toString());
            }
        }
    }

    @Override
    public final String toString() {
        final Object tokenResult = this.response;
        final boolean b = tokenResult != null;
        final StringBuilder sb = new StringBuilder("ApiResult(isSuccess=");
        sb.append(b);
        sb.append(", response=");
        sb.append(tokenResult);
        sb.append(", failure=");
        sb.append(this.failure);
        sb.append(", rawResponse: ");
        sb.append(this.str);
        sb.append(")");
        return sb.toString();
    }
}
