package app.analytics.engagement;

/**
 * Equality and hashing use only deviceRowId and userRowId. Rows that differ only in rowId,
 * json, counters or timestamps compare equal, and changing those fields keeps the hash stable.
 */
public final class CrashStatsKey {

    public final int deviceRowId;
    public final int userRowId;
    public int rowId;

    public String json;

    public int syncFailedCounter;
    public long firstAttemptTimestamp;
    public int retryCount;

    public long lastAttemptTimestamp;
    public long sessionStartTime;

    public CrashStatsKey(int deviceRowId, int userRowId) {
        this.deviceRowId = deviceRowId;
        this.userRowId = userRowId;
        // json starts as an empty string, so it is never null unless assigned null later.
        this.json = "";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CrashStatsKey)) {
            return false;
        }
        CrashStatsKey crashStatsKey = (CrashStatsKey) obj;
        return this.deviceRowId == crashStatsKey.deviceRowId && this.userRowId == crashStatsKey.userRowId;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 * deviceRowId + userRowId. For example, device 2 and user 5 give 67.
        return Integer.hashCode(this.userRowId) + (Integer.hashCode(this.deviceRowId) * 31);
    }

    @Override
    public final String toString() {
        return "CrashStats(deviceRowId=" + this.deviceRowId + ", userRowId=" + this.userRowId + ")";
    }
}
