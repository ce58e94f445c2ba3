package app.kiosk.feedback;

/**
 * A stored attachment of a feedback (table AttachmentEntity): an image, the system logs or the
 * diagnostics, as a file, with the count of its failed sends (column syncFailedCounter).
 */
public final class AttachmentEntity {
    public static final int IMAGE = 0;
    public static final int LOG_FILE = 1;
    public static final int DIAGNOSTICS = 2;

    public int rowId;
    public final int feedbackRowId;
    public final String filePath;
    public final int type;
    public int thresholdCount;

    public AttachmentEntity(int feedbackRowId, String filePath, int type) {
        this.feedbackRowId = feedbackRowId;
        this.filePath = filePath;
        this.type = type;
    }
}
