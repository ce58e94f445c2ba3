/*
 * Resumption frame for CrashTracker2.clearCrashStats: invokeSuspend stores the resumed result,
 * sets the sign bit of label (the Kotlin coroutine mark for a resumed frame) and re-enters
 * clearCrashStats with this same frame.
 */
package app.analytics.engagement;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClearCrashStatsContinuation extends ContinuationImpl {

    public int label;
    public final CrashTracker2 tracker;
    public Object result;

    public ClearCrashStatsContinuation(CrashTracker2 crashTracker2, ContinuationImpl continuation) {
        super(continuation);
        this.tracker = crashTracker2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.tracker.clearCrashStats(this);
    }
}
