package engagement;

/** The engagement tracker that screens and sessions are handed to. */
public final class Engagements {
    public static final EngagementTracker tracker = new EngagementTracker();

    private Engagements() {
    }
}
