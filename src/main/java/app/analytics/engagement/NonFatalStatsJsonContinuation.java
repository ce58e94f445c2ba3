package app.analytics.engagement;

import fa.c_2;
import internal.PushStatsBatch;
import java.util.ArrayList;
import org.json.JSONArray;

/**
 * Carries a suspended CrashTracker2.syncNonFatalCrashes call. p stores the value it is resumed
 * with and re-enters syncNonFatalCrashes with this same object.
 */
public final class NonFatalStatsJsonContinuation extends c_2 {
    public int I$0;
    public CrashTracker2 L$0;
    public Object L$1;
    public Object L$2;
    public JSONArray L$3;
    public ArrayList L$4;
    public PushStatsBatch L$5;
    public PushStatsBatch L$6;
    public int label;
    public Object result;
    public final CrashTracker2 this$0;

    public NonFatalStatsJsonContinuation(CrashTracker2 crashTracker2, c_2 continuation) {
        super(continuation);
        this.this$0 = crashTracker2;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // flags the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return CrashTracker2.syncNonFatalCrashes(this.this$0, this);
    }
}
