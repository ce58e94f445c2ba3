package app.kiosk.feedback;

import android.util.Log;

import com.zoho.zennonix.core.ZennonixDB;
import com.zoho.zennonix.core.ZennonixDB_Impl;

import app.config.AppticsModule;
import logging.DebugLog;

import java.util.LinkedHashSet;

/**
 * One suspendable database call on a single AttachmentEntity. Action 0 deletes it; any other value
 * is stored as action 1 and updates it.
 */
public final class AttachmentDbLambda extends fa.i_2 implements ma.p_2 {
    /**
     * Only n() sets this, on its copy, and p() dereferences it, so p() must run on an instance
     * made by n().
     */
    public Object database;
    // 0 deletes the attachment, any other value updates it.
    public final int action;
    public final AttachmentEntity attachment;

    public AttachmentDbLambda(AttachmentEntity attachment, da.d continuation, int action) {
        super(2, continuation);
        this.action = action;
        this.attachment = attachment;
    }

    @Override
    public final Object f(Object receiver, Object completion) {
        int action = this.action;
        ZennonixDB db = (ZennonixDB) receiver;
        da.d continuation = (da.d) completion;
        // Both branches throw away p()'s result and return the unit value.
        switch (action) {
            case 0:
                {
                    AttachmentDbLambda lambda = (AttachmentDbLambda) n(continuation, db);
                    z9.i_2 unit = z9.i_2.a;
                    lambda.p(unit);
                    return unit;
                }
            default:
                {
                    AttachmentDbLambda lambda = (AttachmentDbLambda) n(continuation, db);
                    z9.i_2 unit = z9.i_2.a;
                    lambda.p(unit);
                    return unit;
                }
        }
    }

    @Override
    public final da.d n(da.d continuation, Object receiver) {
        switch (action) {
            case 0:
                {
                    AttachmentDbLambda lambda = new AttachmentDbLambda(attachment, continuation, 0);
                    lambda.database = receiver;
                    return lambda;
                }
            // Every action except 0 collapses to 1 here.
            default:
                {
                    AttachmentDbLambda lambda = new AttachmentDbLambda(attachment, continuation, 1);
                    lambda.database = receiver;
                    return lambda;
                }
        }
    }

    @Override
    public final Object p(Object result) {
        int action = this.action;
        z9.i_2 unit = z9.i_2.a;
        AttachmentEntity attachment = this.attachment;
        switch (action) {
            case 0:
                {
                    nb.d.J(result);
                    AttachmentDao dao = ((ZennonixDB) database).attachmentDao();
                    c3.n_2 roomDatabase = (ZennonixDB_Impl) dao.database;
                    roomDatabase.b();
                    roomDatabase.c();
                    // q() runs only when the delete returns normally. The finally block makes l()
                    // run on both paths.
                    try {
                        ((a8.c_2) dao.deletionAdapter).p(attachment);
                        roomDatabase.q();
                    } finally {
                        roomDatabase.l();
                    }
                    return unit;
                }
            default:
                {
                    nb.d.J(result);
                    ZennonixDB db = (ZennonixDB) database;
                    // No increment happens here. The log shows the count already on the entity, so
                    // the caller must raise thresholdCount before passing it in.
                    String message = "Threshold counter increase in Attachment. Count: " + attachment.thresholdCount;
                    LinkedHashSet listeners = AppticsModule.reporterListeners;
                    if (DebugLog.isEnabled()) {
                        Log.d("Zennonix Debug", message, null);
                    }
                    AttachmentDao dao = db.attachmentDao();
                    c3.n_2 roomDatabase = (ZennonixDB_Impl) dao.database;
                    roomDatabase.b();
                    roomDatabase.c();
                    // Same order as the delete: q() only on success, l() always.
                    try {
                        ((a8.c_2) dao.updateAdapter).p(attachment);
                        roomDatabase.q();
                    } finally {
                        roomDatabase.l();
                    }
                    return unit;
                }
        }
    }
}
