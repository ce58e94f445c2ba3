/*
 * Runs one of three batched row-id updates, each of which stamps a new lastAttemptTimestamp; the
 * int mode given at construction picks which one. Each mode builds an IN list with one placeholder
 * per id, binds the timestamp first and the ids after it, and executes the statement in its own
 * transaction on the DAO's database. The owner object is cast to AnrStatsDao for modes 0 and 1 and
 * to NonFatalStatsDao for every other mode, so the caller must pass the DAO that matches the mode.
 */
package app.analytics.engagement;

import app.callbacks.HashUtil;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.room.util.StringUtil;

public final class AnrStatsTimestampTask implements Callable {
    /**
     * Row ids to update. A null element is bound as SQL NULL, which never matches a row in an IN
     * list.
     */
    public final List ids;
    public final int i;
    public final Object this$0;
    /**
     * Value bound to the first placeholder, for lastAttemptTimestamp, in every mode.
     */
    public final long timestamp;

    public AnrStatsTimestampTask(Object obj, List list, long j, int i) {
        this.i = i;
        this.this$0 = obj;
        this.ids = list;
        this.timestamp = j;
    }

    @Override
    public final Object call() {
        int i = this.i;
        long j = this.timestamp;
        List list = this.ids;
        Object obj = this.this$0;
        // 0 and 1 work on ANRStats through an AnrStatsDao, any other value on NonFatalStats through a NonFatalStatsDao
        switch (i) {
            case 0: {
                // Mode 0 takes back one attempt: retryCount 3 becomes 2, while 0 stays 0 instead
                // of going negative, and the attempt time is rewritten.
                StringBuilder sbCreateBuilder = HashUtil.createBuilder("UPDATE ANRStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp =?  WHERE rowId IN (");
                // For 3 ids this yields "IN (?,?,?)". An empty list gives "IN ()", which SQLite
                // treats as matching nothing.
                StringUtil.appendPlaceholders(sbCreateBuilder, list.size());
                sbCreateBuilder.append(")");
                String string = sbCreateBuilder.toString();
                RoomDatabase sqlDatabase = ((AnrStatsDao) obj).database;
                SupportSQLiteStatement sqlStatementCompileStatement = sqlDatabase.compileStatement(string);
                // Placeholder 1 holds the timestamp, so the id placeholders start at index 2.
                sqlStatementCompileStatement.bindLong(1, j);
                Iterator it = list.iterator();
                int i2 = 2;
                while (it.hasNext()) {
                    Integer num = (Integer) it.next();
                    if (num == null) {
                        sqlStatementCompileStatement.bindNull(i2);
                    } else {
                        sqlStatementCompileStatement.bindLong(i2, num.intValue());
                    }
                    i2++;
                }
                // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
                // endTransaction in the finally block rolls the update back.
                sqlDatabase.beginTransaction();
                try {
                    sqlStatementCompileStatement.executeUpdateDelete();
                    sqlDatabase.setTransactionSuccessful();
                } finally {
                    sqlDatabase.endTransaction();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Mode 1 only moves lastAttemptTimestamp and leaves retryCount untouched.
                StringBuilder sbCreateBuilder2 = HashUtil.createBuilder("UPDATE ANRStats SET lastAttemptTimestamp = ? WHERE rowId IN (");
                StringUtil.appendPlaceholders(sbCreateBuilder2, list.size());
                sbCreateBuilder2.append(")");
                String string2 = sbCreateBuilder2.toString();
                RoomDatabase sqlDatabase2 = ((AnrStatsDao) obj).database;
                SupportSQLiteStatement sqlStatementCompileStatement2 = sqlDatabase2.compileStatement(string2);
                sqlStatementCompileStatement2.bindLong(1, j);
                Iterator it2 = list.iterator();
                int i3 = 2;
                while (it2.hasNext()) {
                    Integer num2 = (Integer) it2.next();
                    if (num2 == null) {
                        sqlStatementCompileStatement2.bindNull(i3);
                    } else {
                        sqlStatementCompileStatement2.bindLong(i3, num2.intValue());
                    }
                    i3++;
                }
                sqlDatabase2.beginTransaction();
                try {
                    sqlStatementCompileStatement2.executeUpdateDelete();
                    sqlDatabase2.setTransactionSuccessful();
                } finally {
                    sqlDatabase2.endTransaction();
                }
                return Unit.INSTANCE;
            }
            default: {
                // Any other mode applies the mode-1 timestamp update to NonFatalStats instead,
                // reading the owner as a NonFatalStatsDao. An owner of the wrong type throws
                // ClassCastException at the cast below.
                StringBuilder sbCreateBuilder3 = HashUtil.createBuilder("UPDATE NonFatalStats SET lastAttemptTimestamp = ? WHERE rowId IN (");
                StringUtil.appendPlaceholders(sbCreateBuilder3, list.size());
                sbCreateBuilder3.append(")");
                String string3 = sbCreateBuilder3.toString();
                RoomDatabase sqlDatabase3 = ((NonFatalStatsDao) obj).database;
                SupportSQLiteStatement sqlStatementCompileStatement3 = sqlDatabase3.compileStatement(string3);
                sqlStatementCompileStatement3.bindLong(1, j);
                Iterator it3 = list.iterator();
                int i4 = 2;
                while (it3.hasNext()) {
                    Integer num3 = (Integer) it3.next();
                    if (num3 == null) {
                        sqlStatementCompileStatement3.bindNull(i4);
                    } else {
                        sqlStatementCompileStatement3.bindLong(i4, num3.intValue());
                    }
                    i4++;
                }
                sqlDatabase3.beginTransaction();
                try {
                    sqlStatementCompileStatement3.executeUpdateDelete();
                    sqlDatabase3.setTransactionSuccessful();
                } finally {
                    sqlDatabase3.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
