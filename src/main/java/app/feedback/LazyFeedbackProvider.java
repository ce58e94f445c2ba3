/*
 * A Function0 with two shared instances. NULL_INSTANCE (kind 0) returns null. FEEDBACK_INSTANCE
 * (any other kind) returns the feedback module's config, read afresh at each call.
 */
package app.feedback;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class LazyFeedbackProvider extends Lambda implements Function0 {
	public static final LazyFeedbackProvider NULL_INSTANCE = new LazyFeedbackProvider(0, 0);
	public static final LazyFeedbackProvider FEEDBACK_INSTANCE = new LazyFeedbackProvider(0, 1);
	public final int kind;

	public LazyFeedbackProvider(int arity, int kind) {
		super(arity);
		this.kind = kind;
	}

	@Override
	public final Object invoke() {
		switch (this.kind) {
			case 0:
				return null;
			default:
				return FeedbackController.feedbackModule.getConfig();
		}
	}
}
