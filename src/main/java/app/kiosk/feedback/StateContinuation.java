/*
 * Carries a call to the static FeedbackRepository.execute across suspensions: invokeSuspend stores
 * the resumed value in result, sets the sign bit of label and calls execute with this$0, four
 * nulls and this object.
 */
package app.kiosk.feedback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {

    public Object L$0;

    public String L$1;

    public String L$2;

    public Object L$3;

    public Object result;

    public int label;

    public final FeedbackRepository this$0;

    public StateContinuation(
            final FeedbackRepository this$0,
            final ContinuationImpl $completion
    ) {
        super($completion);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        result = $result;
        label |= Integer.MIN_VALUE;
        return FeedbackRepository.execute(this$0, null, null, null, null, this);
    }
}
