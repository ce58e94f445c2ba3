/*
 * Resumption frame for CrashTracker2.trackCrash: invokeSuspend stores the resumed result, sets the
 * sign bit of label and re-enters trackCrash with null, false and this frame.
 */
package app.analytics.engagement;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.json.JSONObject;

public final class SendCrashReportContinuation extends ContinuationImpl {

    /**
     * This class never writes savedJson, savedFlag or savedTracker; only code outside it fills
     * them.
     */
    public JSONObject savedJson;
    public boolean savedFlag;
    public Object result;

    public int label;
    public final CrashTracker2 tracker;
    public CrashTracker2 savedTracker;

    public SendCrashReportContinuation(CrashTracker2 crashTracker2, ContinuationImpl continuation) {
        super(continuation);
        this.tracker = crashTracker2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.tracker.trackCrash(null, false, this);
    }
}
