/*
 * Runs one batched write over NonFatalStats, chosen by the mode given at construction. Modes 0 and
 * 2 both delete the listed rows, mode 1 increments their syncFailedCounter, and any other mode
 * passes the list to the DAO's anrStatsDeleter. Every mode wraps its work in a transaction on the
 * DAO's database and returns Unit after marking it successful, so an exception rolls the batch
 * back.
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

public final class NonFatalStatsWriteTask implements Callable {
    /**
     * Row ids. A null element binds NULL, which matches no row, and a repeated id affects its row
     * only once.
     */
    public final List ids;
    public final int i;
    public final NonFatalStatsDao this$0;

    public NonFatalStatsWriteTask(NonFatalStatsDao nonFatalStatsDao, List list, int i) {
        this.i = i;
        this.this$0 = nonFatalStatsDao;
        this.ids = list;
    }

    @Override
    public final Object call() {
        int i = this.i;
        List list = this.ids;
        NonFatalStatsDao nonFatalStatsDao = this.this$0;
        // Mode numbers differ from AnrStatsWriteTask, where 0 increments and other values delete,
        // so a mode number cannot be carried over between the two.
        switch (i) {
            case 0: {
                // For ids [5, 7] the statement ends "rowId in (?,?)", with 5 bound at 1 and 7 at
                // 2.
                StringBuilder stringBuilder = HashUtil.createBuilder("DELETE FROM NonFatalStats WHERE rowId in (");
                StringUtil.appendPlaceholders(stringBuilder, list.size());
                stringBuilder.append(")");
                String string = stringBuilder.toString();
                RoomDatabase sqlDatabase = nonFatalStatsDao.database;
                // Each call compiles its own statement, sized to the current list.
                SupportSQLiteStatement sqlStatementCompileStatement = sqlDatabase.compileStatement(string);
                Iterator it = list.iterator();
                int i2 = 1;
                while (it.hasNext()) {
                    Integer num = (Integer) it.next();
                    if (num == null) {
                        sqlStatementCompileStatement.bindNull(i2);
                    } else {
                        sqlStatementCompileStatement.bindLong(i2, num.intValue());
                    }
                    i2++;
                }
                sqlDatabase.beginTransaction();
                try {
                    sqlStatementCompileStatement.executeUpdateDelete();
                    // Returning from inside try still runs the finally, so the transaction ends
                    // after the return value is settled.
                    sqlDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    sqlDatabase.endTransaction();
                }
            }
            case 1: {
                // Each listed row's counter rises by one per call; for example, 0 becomes 1.
                StringBuilder stringBuilder2 = HashUtil.createBuilder("UPDATE NonFatalStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId in (");
                StringUtil.appendPlaceholders(stringBuilder2, list.size());
                stringBuilder2.append(")");
                String string2 = stringBuilder2.toString();
                RoomDatabase sqlDatabase2 = nonFatalStatsDao.database;
                SupportSQLiteStatement sqlStatementCompileStatement2 = sqlDatabase2.compileStatement(string2);
                Iterator it2 = list.iterator();
                int i3 = 1;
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
                    return Unit.INSTANCE;
                } finally {
                    sqlDatabase2.endTransaction();
                }
            }
            case 2: {
                // Same delete as mode 0: SQL keywords are case-insensitive, so "in" and "IN"
                // behave alike.
                StringBuilder stringBuilder3 = HashUtil.createBuilder("DELETE FROM NonFatalStats WHERE rowId IN (");
                StringUtil.appendPlaceholders(stringBuilder3, list.size());
                stringBuilder3.append(")");
                String string3 = stringBuilder3.toString();
                RoomDatabase sqlDatabase3 = nonFatalStatsDao.database;
                SupportSQLiteStatement sqlStatementCompileStatement3 = sqlDatabase3.compileStatement(string3);
                int i4 = 1;
                // Placeholders start at 1 because no value is bound before the ids.
                for (Iterator it3 = list.iterator(); it3.hasNext(); ) {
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
                    return Unit.INSTANCE;
                } finally {
                    sqlDatabase3.endTransaction();
                }
            }
            default: {
                // deleteRows runs between begin and end, so whatever it writes is committed only
                // if it returns normally.
                nonFatalStatsDao.database.beginTransaction();
                try {
                    nonFatalStatsDao.anrStatsDeleter.deleteRows(list);
                    nonFatalStatsDao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction runs on every path; if setTransactionSuccessful was not
                    // reached, it rolls back.
                    nonFatalStatsDao.database.endTransaction();
                }
            }
        }
    }
}
