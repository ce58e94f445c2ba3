/*
 * Represents a failed API result by holding the OkHttp Response that came back. Two instances are
 * equal when their responses are equal, compared through Kotlin's null-tolerant areEqual, and the
 * hash code and text form are built from that same response.
 */
package app.network2;

import okhttp3.Response;

public final class Failure implements ApiResult {
    public final Response response;

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof Failure)) {
            return false;
        } else {
            Failure other = (Failure) object;

            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.response, other.response)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public int hashCode() {
        return this.response.hashCode();
    }

    public String toString() {
        return "Failure(response=" + this.response + ")";
    }

    public Failure(Response response) {
        this.response = response;
    }
}
