/*
 * Carries a FeedbackRepository.process call across suspensions: invokeSuspend stores the resumed
 * value in result, marks label and calls process again on this$0, passing null as the first
 * argument and this object as the second.
 */
package app.kiosk.feedback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;

public final class IteratorContinuation extends ContinuationImpl {

    public FeedbackRepository L$0;

    public FeedbackEntity L$1;

    public Iterator L$2;

    public AttachmentEntity L$3;

    public Object result;

    public int label;

    public final FeedbackRepository this$0;

    public IteratorContinuation(
            final FeedbackRepository this$0,
            final ContinuationImpl $completion
    ) {
        super($completion);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        result = $result;
        // Sets the sign bit and keeps the low bits, e.g. label 2 becomes 0x80000002.
        label |= Integer.MIN_VALUE;
        return this$0.process(null, this);
    }
}
