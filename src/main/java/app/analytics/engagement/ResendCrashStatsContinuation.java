/*
 * Resumption frame for the static CrashTracker2.resendCrashStats: invokeSuspend stores the resumed
 * result, sets the sign bit of label and calls resendCrashStats again with the tracker, 0, null
 * and this frame.
 */
package app.analytics.engagement;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResendCrashStatsContinuation extends ContinuationImpl {

    public int label;
    public final CrashTracker2 tracker;
    public Object result;

    public ResendCrashStatsContinuation(CrashTracker2 crashTracker2, ContinuationImpl continuation) {
        super(continuation);
        this.tracker = crashTracker2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CrashTracker2.resendCrashStats(this.tracker, 0, null, this);
    }
}
