/*
 * Value record for one stored non-fatal report, whose identity is deviceRowId, userRowId and
 * sessionId. The rowId, the counters, the attempt times and json stay mutable. json is assigned in
 * the constructor, so it is not null until a caller replaces it.
 */
package app.analytics.engagement;

public final class NonFatalStats {
    public final int deviceRowId;
    public int rowId;
    public int syncFailedCounter;
    public String json;
    public long sessionStartTime;
    public long firstAttemptTimestamp;
    public long lastAttemptTimestamp;
    public final long sessionId;
    public int retryCount;
    public final int userRowId;

    public NonFatalStats(final int deviceRowId, final int userRowId, final long sessionId) {
        this.deviceRowId = deviceRowId;
        this.userRowId = userRowId;
        this.sessionId = sessionId;
        this.json = "";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NonFatalStats)) {
            return false;
        }
        final NonFatalStats nonFatalStats = (NonFatalStats)o;
        return this.deviceRowId == nonFatalStats.deviceRowId && this.userRowId == nonFatalStats.userRowId && this.sessionId == nonFatalStats.sessionId;
    }

    @Override
    public int hashCode() {
        // The hash uses only the identity fields, consistent with equals, so changing rowId or the
        // counters keeps a stored instance findable in a HashSet. For example, 1, 2 and 3L give
        // (1*31+2)*31+3 = 1026.
        return (Integer.hashCode(this.deviceRowId) * 31 + Integer.hashCode(this.userRowId)) * 31 + Long.hashCode(this.sessionId);
    }

    @Override
    public String toString() {
        return "NonFatalStats(deviceRowId=" + this.deviceRowId + ", userRowId=" + this.userRowId + ", sessionId=" + this.sessionId + ")";
    }
}
