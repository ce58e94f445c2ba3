/*
 * Runs a batched statement over ANRStats rows chosen by row id: mode 0 increments
 * syncFailedCounter on each row, and every other mode deletes the rows. The id list becomes one
 * placeholder per id, bound from index 1. The statement runs in a transaction on the owning
 * AnrStatsDao's database, which is committed before the Unit result is returned.
 */
package app.analytics.engagement;

import app.callbacks.HashUtil;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;
import kotlin.Unit;
import androidx.room.util.StringUtil;

public final class AnrStatsWriteTask implements Callable {
    /**
     * Row ids to act on. A duplicate only repeats a value in the IN list, so its row is still
     * changed once per call.
     */
    public final ArrayList ids;
    public final int i;
    public final AnrStatsDao this$0;

    public AnrStatsWriteTask(AnrStatsDao anrStatsDao, ArrayList arrayList, int i) {
        this.i = i;
        this.this$0 = anrStatsDao;
        this.ids = arrayList;
    }

    @Override
    public final Object call() {
        int i2 = this.i;
        ArrayList arrayList = this.ids;
        AnrStatsDao anrStatsDao = this.this$0;
        // 0 raises syncFailedCounter of the rows, any other value deletes them
        switch (i2) {
            case 0: {
                // Each call raises the counter by exactly one, however many times an id appears in
                // the list; for example, a row at 2 reaches 3.
                StringBuilder stringBuilder = HashUtil.createBuilder("UPDATE ANRStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId in (");
                StringUtil.appendPlaceholders(stringBuilder, arrayList.size());
                stringBuilder.append(")");
                String string = stringBuilder.toString();
                RoomDatabase sqlDatabase = anrStatsDao.database;
                SupportSQLiteStatement sqlStatementCompileStatement = sqlDatabase.compileStatement(string);
                Iterator it = arrayList.iterator();
                // No leading value is bound here, so the ids fill the placeholders starting at 1.
                int i3 = 1;
                while (it.hasNext()) {
                    Integer num = (Integer) it.next();
                    // A null id binds NULL, which never equals a rowId, so that entry changes
                    // nothing.
                    if (num == null) {
                        sqlStatementCompileStatement.bindNull(i3);
                    } else {
                        sqlStatementCompileStatement.bindLong(i3, num.intValue());
                    }
                    i3++;
                }
                sqlDatabase.beginTransaction();
                try {
                    sqlStatementCompileStatement.executeUpdateDelete();
                    sqlDatabase.setTransactionSuccessful();
                    // The return sits inside try, so endTransaction in finally still runs after
                    // the commit is marked. An exception before setTransactionSuccessful leaves
                    // the change rolled back.
                    return Unit.INSTANCE;
                } finally {
                    sqlDatabase.endTransaction();
                }
            }
            default: {
                StringBuilder stringBuilder2 = HashUtil.createBuilder("DELETE FROM ANRStats WHERE rowId in (");
                StringUtil.appendPlaceholders(stringBuilder2, arrayList.size());
                stringBuilder2.append(")");
                String string2 = stringBuilder2.toString();
                RoomDatabase sqlDatabase2 = anrStatsDao.database;
                SupportSQLiteStatement sqlStatementCompileStatement2 = sqlDatabase2.compileStatement(string2);
                Iterator it2 = arrayList.iterator();
                int i4 = 1;
                while (it2.hasNext()) {
                    Integer num2 = (Integer) it2.next();
                    if (num2 == null) {
                        sqlStatementCompileStatement2.bindNull(i4);
                    } else {
                        sqlStatementCompileStatement2.bindLong(i4, num2.intValue());
                    }
                    i4++;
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
        }
    }
}
