package rating;

/** Settings of the in-app rating prompt, set by the app at start. */
public final class RatingConfig {
    /** Whether the rating prompt may be shown at all. */
    public static boolean promptEnabled;
    /** Whether the SDK shows the prompt by itself when the criteria are met. */
    public static boolean autoPromptEnabled = true;
    /** Launches needed before the prompt may show. */
    public static int launchThreshold;
    /** Stars at or above which the user is sent to the store. */
    public static float ratingThreshold;

    private RatingConfig() {
    }

    /** Whether a prompt may show now, after the given number of launches. */
    public static boolean mayPrompt(int launches) {
        return promptEnabled && autoPromptEnabled && launches >= launchThreshold;
    }

    /** Whether the given rating is high enough to ask for a store review. */
    public static boolean sendsToStore(float rating) {
        return rating >= ratingThreshold;
    }
}
