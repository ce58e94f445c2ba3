/*
 * Value record for one stored ANR report. Three final fields (deviceRowId, userRowId, timeStamp)
 * form its identity. The rowId, the counters, the attempt times and the JSON text stay mutable, so
 * callers can set them after construction.
 */
package app.analytics.engagement;

public final class AnrStats {
    public final int deviceRowId;
    public int rowId;
    public int syncFailedCounter;
    public String json;
    public long sessionStartTime;
    public long firstAttemptTimestamp;
    public long lastAttemptTimestamp;
    public int retryCount;
    public final int userRowId;
    public final long timeStamp;

    public AnrStats(final int deviceRowId, final int userRowId, final long timeStamp) {
        this.deviceRowId = deviceRowId;
        this.userRowId = userRowId;
        this.timeStamp = timeStamp;
        this.json = "";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AnrStats)) {
            return false;
        }
        final AnrStats anrStats = (AnrStats)o;
        return this.deviceRowId == anrStats.deviceRowId && this.userRowId == anrStats.userRowId && this.timeStamp == anrStats.timeStamp;
    }

    @Override
    public int hashCode() {
        // Only the three identity fields enter the hash, which matches equals. For example,
        // deviceRowId 1, userRowId 2 and timeStamp 3 give (1*31+2)*31+3 = 1026.
        return (Integer.hashCode(this.deviceRowId) * 31 + Integer.hashCode(this.userRowId)) * 31 + Long.hashCode(this.timeStamp);
    }

    @Override
    public String toString() {
        return "ANRStats(deviceRowId=" + this.deviceRowId + ", userRowId=" + this.userRowId + ", timeStamp=" + this.timeStamp + ")";
    }
}
