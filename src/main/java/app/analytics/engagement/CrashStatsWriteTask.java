/*
 * Callable that runs one write on CrashStats chosen by kind: kind 0 adds one to syncFailedCounter
 * for each listed row id, kind 1 deletes the listed rows, and any other kind hands the list to the
 * DAO's update adapter as whole rows. Each write runs in its own transaction on the DAO's
 * database, on the calling thread, and Unit is returned once it commits.
 */
package app.analytics.engagement;

import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import app.callbacks.HashUtil;
import java.util.List;
import java.util.concurrent.Callable;
import androidx.room.util.StringUtil;

public final class CrashStatsWriteTask implements Callable {
    public final int kind;
    public final CrashStatsDao dao;
    /**
     * Holds Integer row ids for kinds 0 and 1, but for other kinds it goes to
     * updateAdapter.handleMultiple, the same call update makes with CrashStatsKey rows.
     */
    public final List rowIds;

    public CrashStatsWriteTask(CrashStatsDao crashStatsDao, List list, int kind) {
        this.kind = kind;
        this.dao = crashStatsDao;
        this.rowIds = list;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                StringBuilder builder = HashUtil.newStringBuilder("UPDATE CrashStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId in (");
                List list = this.rowIds;
                StringUtil.appendPlaceholders(builder, list.size());
                builder.append(")");
                String sql = builder.toString();
                RoomDatabase db = this.dao.db;
                SupportSQLiteStatement statement = db.compileStatement(sql);
                // Ids bind from index 1 because neither statement has another value: ids [3, 5]
                // give IN (?,?) with 3 at 1 and 5 at 2.
                int index = 1;
                for (Integer rowId : (List<Integer>) list) {
                    // A null id becomes SQL NULL, which matches no row.
                    if (rowId == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindLong(index, rowId.intValue());
                    }
                    index++;
                }
                db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            case 1:
                StringBuilder builder2 = HashUtil.newStringBuilder("DELETE FROM CrashStats WHERE rowId IN (");
                List list2 = this.rowIds;
                StringUtil.appendPlaceholders(builder2, list2.size());
                builder2.append(")");
                String sql2 = builder2.toString();
                RoomDatabase db2 = this.dao.db;
                SupportSQLiteStatement statement2 = db2.compileStatement(sql2);
                int index2 = 1;
                for (Integer rowId2 : (List<Integer>) list2) {
                    if (rowId2 == null) {
                        statement2.bindNull(index2);
                    } else {
                        statement2.bindLong(index2, rowId2.intValue());
                    }
                    index2++;
                }
                db2.beginTransaction();
                try {
                    statement2.executeUpdateDelete();
                    db2.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db2.endTransaction();
                }
            default:
                CrashStatsDao crashStatsDao = this.dao;
                RoomDatabase db3 = crashStatsDao.db;
                db3.beginTransaction();
                try {
                    // Every row in the list is written in this one transaction, so an exception
                    // rolls back all of them.
                    crashStatsDao.updateAdapter.handleMultiple(this.rowIds);
                    db3.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db3.endTransaction();
                }
        }
    }
}
