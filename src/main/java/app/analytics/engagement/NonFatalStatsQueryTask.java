/*
 * Maps the cursor of one prepared RoomSQLiteQuery on a NonFatalStatsDao's database into a result
 * chosen by mode. Mode 0 gives a list of Integer from the first column, mode 1 a list of
 * StatsGroupKey, and any other mode the first row as a NonFatalStats or null. Each mode closes its
 * cursor and releases the query in a finally block, so the query is spent after one call. The
 * DAO's getGroups uses mode 1; getFirst, getByIds and findNonFatalStat use mode 2, which falls to
 * the default branch.
 */
package app.analytics.engagement;

import android.database.Cursor;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class NonFatalStatsQueryTask implements Callable {
    /**
     * Bound by the caller before construction and released here after the read.
     */
    public final RoomSQLiteQuery query;
    public final int i;
    public final NonFatalStatsDao this$0;

    public NonFatalStatsQueryTask(NonFatalStatsDao nonFatalStatsDao, RoomSQLiteQuery sqlQuery, int i) {
        this.i = i;
        this.this$0 = nonFatalStatsDao;
        this.query = sqlQuery;
    }

    @Override
    public final Object call() {
        RoomSQLiteQuery sqlQuery = this.query;
        NonFatalStatsDao nonFatalStatsDao = this.this$0;
        switch (this.i) {
            case 0: {
                RoomDatabase sqlDatabase = nonFatalStatsDao.database;
                Cursor cursorQuery = DBUtil.query(sqlDatabase, sqlQuery, false, null);
                try {
                    // getCount presizes the list, so it does not grow while rows are added.
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        // A NULL in column 0 is kept as a null element rather than skipped, so the
                        // list length equals the row count.
                        arrayList.add(cursorQuery.isNull(0) ? null : Integer.valueOf(cursorQuery.getInt(0)));
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    sqlQuery.release();
                }
            }
            case 1: {
                RoomDatabase sqlDatabase2 = nonFatalStatsDao.database;
                Cursor cursorQuery2 = DBUtil.query(sqlDatabase2, sqlQuery, false, null);
                try {
                    ArrayList arrayList2 = new ArrayList(cursorQuery2.getCount());
                    while (cursorQuery2.moveToNext()) {
                        // Columns are read by position, so the query must select deviceRowId,
                        // userRowId and a long value such as MIN(rowId) in that order, as
                        // getGroups does.
                        arrayList2.add(new StatsGroupKey(cursorQuery2.getInt(0), cursorQuery2.getInt(1), cursorQuery2.getLong(2)));
                    }
                    return arrayList2;
                } finally {
                    cursorQuery2.close();
                    sqlQuery.release();
                }
            }
            default: {
                RoomDatabase sqlDatabase3 = nonFatalStatsDao.database;
                Cursor cursorQuery3 = DBUtil.query(sqlDatabase3, sqlQuery, false, null);
                try {
                    // Name-based lookup lets SELECT * work regardless of column order. A missing
                    // column throws IllegalArgumentException from getColumnIndexOrThrow.
                    int columnIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "deviceRowId");
                    int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "userRowId");
                    int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "sessionId");
                    int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "rowId");
                    int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "nonFatalJson");
                    int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "syncFailedCounter");
                    int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "sessionStartTime");
                    int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "retryCount");
                    int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "firstAttemptTimestamp");
                    int columnIndex10 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "lastAttemptTimestamp");
                    NonFatalStats nonFatalStats = null;
                    // Only the first row is mapped: later rows are ignored, and an empty cursor
                    // leaves the result null.
                    if (cursorQuery3.moveToFirst()) {
                        int i = cursorQuery3.getInt(columnIndex);
                        int i2 = cursorQuery3.getInt(columnIndex2);
                        long j = cursorQuery3.getLong(columnIndex3);
                        // The constructor takes the three identity columns; the remaining seven
                        // are assigned after it.
                        NonFatalStats nonFatalStats2 = new NonFatalStats(i, i2, j);
                        nonFatalStats2.rowId = cursorQuery3.getInt(columnIndex4);
                        String str = cursorQuery3.isNull(columnIndex5) ? null : cursorQuery3.getString(columnIndex5);
                        Intrinsics.checkNotNullParameter(str, "<set-?>");
                        nonFatalStats2.json = str;
                        nonFatalStats2.syncFailedCounter = cursorQuery3.getInt(columnIndex6);
                        nonFatalStats2.sessionStartTime = cursorQuery3.getLong(columnIndex7);
                        nonFatalStats2.retryCount = cursorQuery3.getInt(columnIndex8);
                        nonFatalStats2.firstAttemptTimestamp = cursorQuery3.getLong(columnIndex9);
                        nonFatalStats2.lastAttemptTimestamp = cursorQuery3.getLong(columnIndex10);
                        nonFatalStats = nonFatalStats2;
                    }
                    return nonFatalStats;
                } finally {
                    cursorQuery3.close();
                    sqlQuery.release();
                }
            }
        }
    }
}
