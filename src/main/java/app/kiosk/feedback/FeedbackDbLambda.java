/*
 * Runs one of nine database operations on a FeedbackEntity as a suspendable block whose receiver
 * is a ZennonixDB, chosen by action: 0 inserts the feedback in a transaction and yields its new
 * row id as a Long, 1 deletes the feedback and then its attachments, 2 and 3 update it, 4 deletes
 * only its attachments, 5 and 6 delete it after a debug log, and 7 or any other value returns the
 * attachments found for its rowId. invoke and create go through n to get a copy with the receiver
 * stored in database. p then does the work on that copy.
 */
package app.kiosk.feedback;

import android.util.Log;

import com.zoho.zennonix.core.ZennonixDB;
import com.zoho.zennonix.core.ZennonixDB_Impl;

import app.config.AppticsModule;
import config.ConfigFlags;

import androidx.room.RoomDatabase;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.LinkedHashSet;

public final class FeedbackDbLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Filled only by n on the copy; p casts it to ZennonixDB, so p must not run on an instance
     * whose database is still null.
     */
    public Object database;
    // Selects which database operation p() runs on the feedback entity.
    public final int action;
    /**
     * Shared by reference with every copy made by n; its rowId keys the attachment calls in
     * actions 1, 4, 7 and 8.
     */
    public final FeedbackEntity feedback;

    public FeedbackDbLambda(FeedbackEntity feedback, Continuation continuation, int action) {
        super(2, continuation);
        this.action = action;
        this.feedback = feedback;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        int action = this.action;
        ZennonixDB db = (ZennonixDB) receiver;
        Continuation continuation = (Continuation) completion;
        switch (action) {
            case 0:
                return ((FeedbackDbLambda) n(continuation, db)).p(Unit.INSTANCE);
            case 1:
                {
                    FeedbackDbLambda lambda = (FeedbackDbLambda) n(continuation, db);
                    Unit unit = Unit.INSTANCE;
                    lambda.p(unit);
                    return unit;
                }
            case 2:
                {
                    FeedbackDbLambda lambda = (FeedbackDbLambda) n(continuation, db);
                    Unit unit = Unit.INSTANCE;
                    lambda.p(unit);
                    return unit;
                }
            case 3:
                {
                    FeedbackDbLambda lambda = (FeedbackDbLambda) n(continuation, db);
                    Unit unit = Unit.INSTANCE;
                    lambda.p(unit);
                    return unit;
                }
            case 4:
                {
                    FeedbackDbLambda lambda = (FeedbackDbLambda) n(continuation, db);
                    Unit unit = Unit.INSTANCE;
                    lambda.p(unit);
                    return unit;
                }
            case 5:
                {
                    FeedbackDbLambda lambda = (FeedbackDbLambda) n(continuation, db);
                    Unit unit = Unit.INSTANCE;
                    lambda.p(unit);
                    return unit;
                }
            case 6:
                {
                    FeedbackDbLambda lambda = (FeedbackDbLambda) n(continuation, db);
                    Unit unit = Unit.INSTANCE;
                    lambda.p(unit);
                    return unit;
                }
            case 7:
                return ((FeedbackDbLambda) n(continuation, db)).p(Unit.INSTANCE);
            default:
                return ((FeedbackDbLambda) n(continuation, db)).p(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        return n(continuation, receiver);
    }

    /**
     * Returns a new instance rather than reusing this one, with the same feedback and action and
     * the receiver bound; the continuation passed in becomes the copy's completion.
     */
    public final Continuation n(Continuation continuation, Object receiver) {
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
                    // Collapses every other action to 8, e.g. action 9 or -1 yields a copy with
                    // action 8, which p serves like 7.
                    FeedbackDbLambda lambda = new FeedbackDbLambda(feedback, continuation, 8);
                    lambda.database = receiver;
                    return lambda;
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        return p(result);
    }

    public final Object p(Object result) {
        int action = this.action;
        Unit unit = Unit.INSTANCE;
        FeedbackEntity feedback = this.feedback;
        switch (action) {
            case 0:
                {
                    // Rethrows a failed resume value before the database is touched.
                    ResultKt.throwOnFailure(result);
                    ZennonixDB db = (ZennonixDB) database;
                    String message = "FeedbackEntity: " + feedback.description;
                    LinkedHashSet listeners = AppticsModule.reporterListeners;
                    if (ConfigFlags.isDebugEnabled()) {
                        Log.d("Zennonix Debug", message, null);
                    }
                    // Both messages depend on the same flag, checked twice, and both are written
                    // before the insert is attempted.
                    if (ConfigFlags.isDebugEnabled()) {
                        Log.d("Zennonix Debug", "Feedback entity has been inserted in the database.", null);
                    }
                    FeedbackDao dao = db.feedbackDao();
                    RoomDatabase roomDatabase = (ZennonixDB_Impl) dao.database;
                    // Room rejects this blocking call from inside a suspending transaction; the
                    // insert then runs in a transaction of its own.
                    roomDatabase.assertNotSuspendingTransaction();
                    roomDatabase.beginTransaction();
                    // Declared outside the try so it can be read after finally; if
                    // insertAndReturnId throws, endTransaction ends the transaction without
                    // marking it successful and the exception leaves p before the return, so rowId
                    // is never read unassigned.
                    long rowId;
                    try {
                        rowId = dao.insertionAdapter.insertAndReturnId(feedback);
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                    // Boxes the row id so p can return it as an Object; invoke passes it on for
                    // action 0.
                    return new Long(rowId);
                }
            case 1:
                {
                    ResultKt.throwOnFailure(result);
                    ZennonixDB db = (ZennonixDB) database;
                    // The feedback row is deleted first, then the attachments matching its rowId;
                    // no transaction is opened here around the two calls.
                    db.feedbackDao().delete(feedback);
                    db.attachmentDao().deleteByFeedbackId(feedback.rowId);
                    return unit;
                }
            case 2:
                // Actions 2 and 3 run the same update with the feedback's current fields.
                ResultKt.throwOnFailure(result);
                ((ZennonixDB) database).feedbackDao().update(feedback);
                return unit;
            case 3:
                ResultKt.throwOnFailure(result);
                ((ZennonixDB) database).feedbackDao().update(feedback);
                return unit;
            case 4:
                ResultKt.throwOnFailure(result);
                ((ZennonixDB) database).attachmentDao().deleteByFeedbackId(feedback.rowId);
                return unit;
            case 5:
                {
                    ResultKt.throwOnFailure(result);
                    ZennonixDB db = (ZennonixDB) database;
                    LinkedHashSet listeners = AppticsModule.reporterListeners;
                    if (ConfigFlags.isDebugEnabled()) {
                        Log.d("Zennonix Debug", "Removed FeedbackEntity. All attachments have been synced or are empty.",
                                null);
                    }
                    // Actions 5 and 6 are identical: an optional debug message, then the feedback
                    // row is deleted without touching attachments.
                    db.feedbackDao().delete(feedback);
                    return unit;
                }
            case 6:
                {
                    ResultKt.throwOnFailure(result);
                    ZennonixDB db = (ZennonixDB) database;
                    LinkedHashSet listeners = AppticsModule.reporterListeners;
                    if (ConfigFlags.isDebugEnabled()) {
                        Log.d("Zennonix Debug", "Removed FeedbackEntity. All attachments have been synced or are empty.",
                                null);
                    }
                    db.feedbackDao().delete(feedback);
                    return unit;
                }
            case 7:
                ResultKt.throwOnFailure(result);
                // The lookup result is returned as it is; invoke hands it to its caller for
                // actions 7 and 8.
                return ((ZennonixDB) database).attachmentDao().getByFeedbackId(feedback.rowId);
            default:
                ResultKt.throwOnFailure(result);
                return ((ZennonixDB) database).attachmentDao().getByFeedbackId(feedback.rowId);
        }
    }
}
