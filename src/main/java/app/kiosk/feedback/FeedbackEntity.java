package app.kiosk.feedback;

/**
 * A stored feedback (table FeedbackEntity) until the server has it with all its attachments: its
 * JSON, the device and SDK user it is sent as, the guest account's address (empty for none) and
 * the feed id the server gave at feedback/add (0 until then).
 */
public final class FeedbackEntity {
    public int rowId;
    public final int deviceRowId;
    public final int userRowId;
    public final String feedInfo;
    public final String guestId;
    public long feedId;
    public int syncFailedCounter;
    /** What the debug log shows of it. */
    public final String description;

    public FeedbackEntity(int deviceRowId, int userRowId, String feedInfo, String guestId) {
        this.deviceRowId = deviceRowId;
        this.userRowId = userRowId;
        this.feedInfo = feedInfo;
        this.guestId = guestId;
        this.description = feedInfo;
    }
}
