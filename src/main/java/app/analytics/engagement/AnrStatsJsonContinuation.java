package app.analytics.engagement;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;
import java.util.ArrayList;
import org.json.JSONArray;

/**
 * Carries a suspended CrashTracker2.syncFatalCrashes call. invokeSuspend stores the value it is resumed with
 * and re-enters syncFatalCrashes with this same object.
 */
public final class AnrStatsJsonContinuation extends ContinuationImpl {
    public int I$0;
    public CrashTracker2 L$0;
    public Object L$1;
    public Object L$2;
    public JSONArray L$3;
    public ArrayList L$4;
    public Ref.ObjectRef L$5;
    public Ref.ObjectRef L$6;
    public int label;
    public Object result;
    public final CrashTracker2 this$0;

    public AnrStatsJsonContinuation(CrashTracker2 crashTracker2, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = crashTracker2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return CrashTracker2.syncFatalCrashes(this.this$0, this);
    }
}
