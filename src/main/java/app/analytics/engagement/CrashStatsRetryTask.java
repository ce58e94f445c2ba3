/*
 * Callable that runs one of two batched UPDATEs on CrashStats over a list of row ids, chosen by
 * kind, and returns Kotlin's Unit. Kind 0 takes back one retry per row and sets
 * lastAttemptTimestamp; any other kind only sets lastAttemptTimestamp. Both compile the statement
 * on the DAO's database with the timestamp at index 1 and the ids after it, then execute it in a
 * single transaction on whatever thread calls call().
 */
package app.analytics.engagement;

import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import app.callbacks.HashUtil;
import java.util.List;
import java.util.concurrent.Callable;
import androidx.room.util.StringUtil;

public final class CrashStatsRetryTask implements Callable {
    public final int kind;
    public final CrashStatsDao dao;
    public final List rowIds;
    public final long timestamp;

    public CrashStatsRetryTask(CrashStatsDao crashStatsDao, List list, long timestamp, int kind) {
        this.kind = kind;
        this.dao = crashStatsDao;
        this.rowIds = list;
        this.timestamp = timestamp;
    }

    @Override
    public final Object call() {
        // Example for kind 0: retryCount 3 becomes 2, retryCount 0 stays 0, and every listed row
        // gets the given timestamp.
        switch (this.kind) {
            case 0:
                StringBuilder builder = HashUtil.newStringBuilder("UPDATE CrashStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp =?  WHERE rowId IN (");
                List list = this.rowIds;
                StringUtil.appendPlaceholders(builder, list.size());
                builder.append(")");
                String sql = builder.toString();
                RoomDatabase db = this.dao.db;
                SupportSQLiteStatement statement = db.compileStatement(sql);
                long attemptTime = this.timestamp;
                statement.bindLong(1, attemptTime);
                int index = 2;
                for (Integer rowId : (List<Integer>) list) {
                    // A null id is bound as SQL NULL, which matches no row in an IN list, so that
                    // entry has no effect rather than failing.
                    if (rowId == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindLong(index, rowId.intValue());
                    }
                    index++;
                }
                db.beginTransaction();
                // Unit is returned inside try, so endTransaction in finally still runs and commits
                // only because setTransactionSuccessful ran first; an exception rolls the update
                // back.
                try {
                    statement.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            default:
                StringBuilder builder2 = HashUtil.newStringBuilder("UPDATE CrashStats SET lastAttemptTimestamp = ? WHERE rowId IN (");
                List list2 = this.rowIds;
                StringUtil.appendPlaceholders(builder2, list2.size());
                builder2.append(")");
                String sql2 = builder2.toString();
                RoomDatabase db2 = this.dao.db;
                SupportSQLiteStatement statement2 = db2.compileStatement(sql2);
                long attemptTime2 = this.timestamp;
                statement2.bindLong(1, attemptTime2);
                int index2 = 2;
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
        }
    }
}
