/*
 * Carries a FeedbackRepository.load call across suspensions: invokeSuspend stores the value it is
 * resumed with in result and calls load(0, this) again on the owning repository this$0.
 */
package app.kiosk.feedback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ItemContinuation extends ContinuationImpl {

    public Object L$0;

    public FeedbackEntity L$1;

    public Object result;

    public int label;

    public final FeedbackRepository this$0;

    public ItemContinuation(
            final FeedbackRepository this$0,
            final ContinuationImpl $completion
    ) {
        super($completion);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        result = $result;
        // Sets the sign bit and keeps the low bits, e.g. label 1 becomes 0x80000001.
        label |= Integer.MIN_VALUE;
        return this$0.load(0, this);
    }
}
