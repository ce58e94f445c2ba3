package app.analytics.sync;

/** One stored batch of engagement data (a JSON object such as {"events": [...]}) and its send attempts. */
public final class EngagementStats {
    public int rowId;
    public String data;
    public int syncFailedCounter;
    public long sessionStartTime;
    public int retryCount;
    public long firstAttemptTimestamp;
    public long lastAttemptTimestamp;

    public EngagementStats(String data) {
        this.data = data;
    }
}
