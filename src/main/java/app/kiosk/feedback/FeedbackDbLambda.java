package app.kiosk.feedback;

import android.util.Log;

import com.zoho.zennonix.core.ZennonixDB;
import com.zoho.zennonix.core.ZennonixDB_Impl;

import app.config.AppticsModule;
import logging.DebugLog;

import java.util.LinkedHashSet;

/**
 * One suspendable database call on a single FeedbackEntity. The action value picks the call, and
 * the same action is carried into every copy that n() creates.
 */
public final class FeedbackDbLambda extends fa.i_2 implements ma.p_2 {
    /**
     * Only n() sets this, on the copy it returns. p() dereferences it, so p() must run only on an
     * instance produced by n().
     */
    public Object database;
    // Selects which database operation p() runs on the feedback entity.
    public final int action;
    public final FeedbackEntity feedback;

    public FeedbackDbLambda(FeedbackEntity feedback, da.d continuation, int action) {
        super(2, continuation);
        this.action = action;
        this.feedback = feedback;
    }

    /**
     * Actions 0, 7 and any other value return p()'s result (the row id or attachment list).
     * Actions 1 to 6 discard it and return the unit value.
     */
    @Override
    public final Object f(Object receiver, Object completion) {
        int action = this.action;
        ZennonixDB db = (ZennonixDB) receiver;
        da.d continuation = (da.d) completion;
        switch (action) {
            case 0:
                return ((FeedbackDbLambda) n(continuation, db)).p(z9.i_2.a);
            case 1:
                {
                    FeedbackDbLambda lambda = (FeedbackDbLambda) n(continuation, db);
                    z9.i_2 unit = z9.i_2.a;
                    lambda.p(unit);
                    return unit;
                }
            case 2:
                {
                    FeedbackDbLambda lambda = (FeedbackDbLambda) n(continuation, db);
                    z9.i_2 unit = z9.i_2.a;
                    lambda.p(unit);
                    return unit;
                }
            case 3:
                {
                    FeedbackDbLambda lambda = (FeedbackDbLambda) n(continuation, db);
                    z9.i_2 unit = z9.i_2.a;
                    lambda.p(unit);
                    return unit;
                }
            case 4:
                {
                    FeedbackDbLambda lambda = (FeedbackDbLambda) n(continuation, db);
                    z9.i_2 unit = z9.i_2.a;
                    lambda.p(unit);
                    return unit;
                }
            case 5:
                {
                    FeedbackDbLambda lambda = (FeedbackDbLambda) n(continuation, db);
                    z9.i_2 unit = z9.i_2.a;
                    lambda.p(unit);
                    return unit;
                }
            case 6:
                {
                    FeedbackDbLambda lambda = (FeedbackDbLambda) n(continuation, db);
                    z9.i_2 unit = z9.i_2.a;
                    lambda.p(unit);
                    return unit;
                }
            case 7:
                return ((FeedbackDbLambda) n(continuation, db)).p(z9.i_2.a);
            default:
                return ((FeedbackDbLambda) n(continuation, db)).p(z9.i_2.a);
        }
    }

    @Override
    public final da.d n(da.d continuation, Object receiver) {
        // Actions 0 to 7 are copied as they are. Any other value becomes 8, which p() handles
        // through its default branch the same way as 7.
        switch (action) {
            case 0:
                {
                    FeedbackDbLambda lambda = new FeedbackDbLambda(feedback, continuation, 0);
                    lambda.database = receiver;
                    return lambda;
                }
            case 1:
                {
                    FeedbackDbLambda lambda = new FeedbackDbLambda(feedback, continuation, 1);
                    lambda.database = receiver;
                    return lambda;
                }
            case 2:
                {
                    FeedbackDbLambda lambda = new FeedbackDbLambda(feedback, continuation, 2);
                    lambda.database = receiver;
                    return lambda;
                }
            case 3:
                {
                    FeedbackDbLambda lambda = new FeedbackDbLambda(feedback, continuation, 3);
                    lambda.database = receiver;
                    return lambda;
                }
            case 4:
                {
                    FeedbackDbLambda lambda = new FeedbackDbLambda(feedback, continuation, 4);
                    lambda.database = receiver;
                    return lambda;
                }
            case 5:
                {
                    FeedbackDbLambda lambda = new FeedbackDbLambda(feedback, continuation, 5);
                    lambda.database = receiver;
                    return lambda;
                }
            case 6:
                {
                    FeedbackDbLambda lambda = new FeedbackDbLambda(feedback, continuation, 6);
                    lambda.database = receiver;
                    return lambda;
                }
            case 7:
                {
                    FeedbackDbLambda lambda = new FeedbackDbLambda(feedback, continuation, 7);
                    lambda.database = receiver;
                    return lambda;
                }
            default:
                {
                    FeedbackDbLambda lambda = new FeedbackDbLambda(feedback, continuation, 8);
                    lambda.database = receiver;
                    return lambda;
                }
        }
    }

    @Override
    public final Object p(Object result) {
        int action = this.action;
        z9.i_2 unit = z9.i_2.a;
        FeedbackEntity feedback = this.feedback;
        switch (action) {
            case 0:
                {
                    // Action 0 inserts the feedback and returns its new row id as a boxed Long.
                    nb.d.J(result);
                    ZennonixDB db = (ZennonixDB) database;
                    String message = "FeedbackEntity: " + feedback.description;
                    LinkedHashSet listeners = AppticsModule.reporterListeners;
                    if (DebugLog.isEnabled()) {
                        Log.d("Zennonix Debug", message, null);
                    }
                    if (DebugLog.isEnabled()) {
                        Log.d("Zennonix Debug", "Feedback entity has been inserted in the database.", null);
                    }
                    FeedbackDao dao = db.feedbackDao();
                    c3.n_2 roomDatabase = (ZennonixDB_Impl) dao.database;
                    roomDatabase.b();
                    roomDatabase.c();
                    long rowId;
                    // q() is reached only when s() returns normally. The finally block runs l()
                    // either way, so a throwing insert still reaches l() and then propagates
                    // without returning an id.
                    try {
                        rowId = ((a8.b_2) dao.insertionAdapter).s(feedback);
                        roomDatabase.q();
                    } finally {
                        roomDatabase.l();
                    }
                    return new Long(rowId);
                }
            case 1:
                {
                    // The feedback row is deleted first, then its attachments are deleted by
                    // feedback.rowId. rowId must still hold the stored id, or the attachment
                    // delete matches nothing.
                    nb.d.J(result);
                    ZennonixDB db = (ZennonixDB) database;
                    db.feedbackDao().delete(feedback);
                    db.attachmentDao().deleteByFeedbackId(feedback.rowId);
                    return unit;
                }
            case 2:
                nb.d.J(result);
                ((ZennonixDB) database).feedbackDao().update(feedback);
                return unit;
            case 3:
                nb.d.J(result);
                ((ZennonixDB) database).feedbackDao().update(feedback);
                return unit;
            case 4:
                // Removes only the attachments; the feedback row itself stays.
                nb.d.J(result);
                ((ZennonixDB) database).attachmentDao().deleteByFeedbackId(feedback.rowId);
                return unit;
            case 5:
                {
                    // Removes only the feedback row and leaves attachments alone. The caller must
                    // make sure they are already synced or empty, as the log line states.
                    nb.d.J(result);
                    ZennonixDB db = (ZennonixDB) database;
                    LinkedHashSet listeners = AppticsModule.reporterListeners;
                    if (DebugLog.isEnabled()) {
                        Log.d("Zennonix Debug", "Removed FeedbackEntity. All attachments have been synced or are empty.",
                                null);
                    }
                    db.feedbackDao().delete(feedback);
                    return unit;
                }
            case 6:
                {
                    nb.d.J(result);
                    ZennonixDB db = (ZennonixDB) database;
                    LinkedHashSet listeners = AppticsModule.reporterListeners;
                    if (DebugLog.isEnabled()) {
                        Log.d("Zennonix Debug", "Removed FeedbackEntity. All attachments have been synced or are empty.",
                                null);
                    }
                    db.feedbackDao().delete(feedback);
                    return unit;
                }
            case 7:
                // Returns whatever getByFeedbackId gives for feedback.rowId, and f() passes it
                // through unchanged.
                nb.d.J(result);
                return ((ZennonixDB) database).attachmentDao().getByFeedbackId(feedback.rowId);
            default:
                nb.d.J(result);
                return ((ZennonixDB) database).attachmentDao().getByFeedbackId(feedback.rowId);
        }
    }
}
