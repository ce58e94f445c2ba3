package app.analytics.engagement;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.util.ArrayList;

/**
 * Carries a suspended CrashTracker.markAttempted call. invokeSuspend stores the resumed value and re-enters it
 * with this object.
 */
public final class CrashStatsContinuation extends ContinuationImpl {
    public Object L$0;
    public ArrayList L$1;
    public int label;
    public Object result;
    public final CrashTracker this$0;

    public CrashStatsContinuation(CrashTracker crashTracker, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = crashTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return CrashTracker.markAttempted(this.this$0, null, this);
    }
}
