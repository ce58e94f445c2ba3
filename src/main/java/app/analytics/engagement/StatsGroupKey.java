package app.analytics.engagement;

/**
 * One group of stored reports: the device and user they belong to, and the group's third column
 * (the lowest row id of the group in the queries that list groups).
 */
public final class StatsGroupKey {
    public final int deviceRowId;
    public final int userRowId;
    public final long value;

    public StatsGroupKey(int deviceRowId, int userRowId, long value) {
        this.deviceRowId = deviceRowId;
        this.userRowId = userRowId;
        this.value = value;
    }

    @Override
    public String toString() {
        return "StatsGroupKey(deviceRowId=" + deviceRowId + ", userRowId=" + userRowId + ", value=" + value + ")";
    }
}
