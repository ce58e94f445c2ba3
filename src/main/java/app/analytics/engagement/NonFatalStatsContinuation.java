package app.analytics.engagement;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.util.ArrayList;

/**
 * Carries a suspended markNonFatalRowsSynced call. invokeSuspend stores the resumed value and re-enters it
 * with this object.
 */
public final class NonFatalStatsContinuation extends ContinuationImpl {
    public Object L$0;
    public ArrayList L$1;
    public int label;
    public Object result;
    public final CrashTracker2 this$0;

    public NonFatalStatsContinuation(CrashTracker2 crashTracker2, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = crashTracker2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return this.this$0.markNonFatalRowsSynced(null, this);
    }
}
