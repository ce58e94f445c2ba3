package app.feedback2;

/**
 * The state a feedback screen starts from, handed to ZennonixFeedbackViewModel: its accounts,
 * guest accounts, selection and attachments (SelectionState).
 */
public interface FeedbackAction {
}
