/*
 * Checked exception with no message or cause, created only through its no-argument constructor.
 */
package app.feedback2;

public final class FeedbackException extends Exception {
}
