package app.network2;

import fb.a0_2;

public final class Failure implements ApiResult {
    public final a0_2 response;

    /**
     * Equality rests solely on response, compared through na.g.a.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof Failure)) {
            return false;
        } else {
            Failure other = (Failure) object;

            if (!na.g.a(this.response, other.response)) {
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

    public Failure(a0_2 response) {
        this.response = response;
    }
}
