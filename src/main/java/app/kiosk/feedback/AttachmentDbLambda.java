/*
 * Runs one write on an AttachmentEntity as a suspendable block whose receiver is a ZennonixDB:
 * action 0 deletes the attachment and any other action updates it. invoke and create call n to
 * build a copy that keeps the same attachment and stores the receiver in database, and p then does
 * the write on that copy, either straight from invoke or through invokeSuspend. p reads database,
 * so it has to run on such a copy and not on the constructor-built instance, whose database is
 * still null.
 */
package app.kiosk.feedback;

import android.util.Log;

import com.zoho.zennonix.core.ZennonixDB;
import com.zoho.zennonix.core.ZennonixDB_Impl;

import config.ConfigFlags;

import androidx.room.RoomDatabase;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;


public final class AttachmentDbLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by n on the copy it returns; p casts it to ZennonixDB.
     */
    public Object database;
    // 0 deletes the attachment, any other value updates it.
    public final int action;
    public final AttachmentEntity attachment;

    /**
     * Arity 2 matches Function2: the receiver database plus the completion continuation.
     */
    public AttachmentDbLambda(AttachmentEntity attachment, Continuation continuation, int action) {
        super(2, continuation);
        this.action = action;
        this.attachment = attachment;
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        int action = this.action;
        ZennonixDB db = (ZennonixDB) receiver;
        Continuation continuation = (Continuation) completion;
        switch (action) {
            case 0:
                {
                    AttachmentDbLambda lambda = (AttachmentDbLambda) n(continuation, db);
                    Unit unit = Unit.INSTANCE;
                    lambda.p(unit);
                    return unit;
                }
            default:
                {
                    AttachmentDbLambda lambda = (AttachmentDbLambda) n(continuation, db);
                    Unit unit = Unit.INSTANCE;
                    lambda.p(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        return n(continuation, receiver);
    }

    public final Continuation n(Continuation continuation, Object receiver) {
        switch (action) {
            case 0:
                {
                    AttachmentDbLambda lambda = new AttachmentDbLambda(attachment, continuation, 0);
                    lambda.database = receiver;
                    return lambda;
                }
            default:
                {
                    // Any nonzero action becomes 1 in the copy, e.g. action 5 yields a copy with
                    // action 1, which p still handles as an update.
                    AttachmentDbLambda lambda = new AttachmentDbLambda(attachment, continuation, 1);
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
        AttachmentEntity attachment = this.attachment;
        switch (action) {
            case 0:
                {
                    // Rethrows if the resume value is a failed Result, so no write is tried after
                    // a failure.
                    ResultKt.throwOnFailure(result);
                    AttachmentDao dao = ((ZennonixDB) database).attachmentDao();
                    RoomDatabase roomDatabase = (ZennonixDB_Impl) dao.database;
                    roomDatabase.assertNotSuspendingTransaction();
                    roomDatabase.beginTransaction();
                    // If handle throws, endTransaction runs without setTransactionSuccessful, so
                    // the delete is rolled back and the exception reaches the caller.
                    try {
                        dao.deletionAdapter.handle(attachment);
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                    return unit;
                }
            default:
                {
                    ResultKt.throwOnFailure(result);
                    ZennonixDB db = (ZennonixDB) database;
                    // Built on every call but logged only when debug is enabled; it shows the
                    // count that the update below writes.
                    String message = "Threshold counter increase in Attachment. Count: " + attachment.thresholdCount;
                    if (ConfigFlags.isDebugEnabled()) {
                        Log.d("Zennonix Debug", message, null);
                    }
                    AttachmentDao dao = db.attachmentDao();
                    RoomDatabase roomDatabase = (ZennonixDB_Impl) dao.database;
                    roomDatabase.assertNotSuspendingTransaction();
                    roomDatabase.beginTransaction();
                    try {
                        dao.updateAdapter.handle(attachment);
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                    return unit;
                }
        }
    }
}
