/*
 * Runs one prepared RoomSQLiteQuery against a CrashStatsDao's database and maps the cursor
 * according to the mode given at construction. Mode 0 gives StatsGroupKey entries, mode 1 gives
 * the first row as a CrashStatsKey or null, mode 2 gives every row as a CrashStatsKey, and any
 * other mode gives one Integer or null. Every mode closes the cursor and releases the query when
 * done, including on exceptions, so a query object serves exactly one call and must not be run
 * again afterward.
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

public final class CrashStatsQueryTask implements Callable {
    /**
     * Acquired and bound by the caller. This task releases it back to Room's query pool, so the
     * caller must not touch it after call().
     */
    public final RoomSQLiteQuery query;
    public final int i;
    public final CrashStatsDao this$0;

    public CrashStatsQueryTask(CrashStatsDao crashStatsDao, RoomSQLiteQuery sqlQuery, int i) {
        this.i = i;
        this.this$0 = crashStatsDao;
        this.query = sqlQuery;
    }

    @Override
    public final Object call() {
        RoomSQLiteQuery sqlQuery = this.query;
        CrashStatsDao crashStatsDao = this.this$0;
        // The mode decides both the mapping and the columns the query must return. A query shaped
        // for another mode fails at column lookup or reads the wrong values.
        switch (this.i) {
            case 0: {
                RoomDatabase sqlDatabase = crashStatsDao.db;
                Cursor cursorQuery = DBUtil.query(sqlDatabase, sqlQuery, false, null);
                try {
                    // The row count presizes the list. Rows are read by position, so the query's
                    // first three columns must be two ints and a long, in the order
                    // StatsGroupKey's constructor takes them.
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        // Example: a row (4, 9, 120) becomes StatsGroupKey(4, 9, 120L).
                        arrayList.add(new StatsGroupKey(cursorQuery.getInt(0), cursorQuery.getInt(1), cursorQuery.getLong(2)));
                    }
                    return arrayList;
                } finally {
                    cursorQuery.close();
                    sqlQuery.release();
                }
            }
            case 1: {
                RoomDatabase sqlDatabase2 = crashStatsDao.db;
                Cursor cursorQuery2 = DBUtil.query(sqlDatabase2, sqlQuery, false, null);
                try {
                    // Columns are looked up by name, so SELECT * works whatever the table's column
                    // order is. A missing column makes getColumnIndexOrThrow throw
                    // IllegalArgumentException.
                    int columnIndex = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "deviceRowId");
                    int columnIndex2 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "userRowId");
                    int columnIndex3 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "rowId");
                    int columnIndex4 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "crashJson");
                    int columnIndex5 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "syncFailedCounter");
                    int columnIndex6 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "sessionStartTime");
                    int columnIndex7 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "retryCount");
                    int columnIndex8 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "firstAttemptTimestamp");
                    int columnIndex9 = CursorUtil.getColumnIndexOrThrow(cursorQuery2, "lastAttemptTimestamp");
                    CrashStatsKey crashStatsKey = null;
                    // Only the first row is read: later rows are ignored, and an empty result
                    // returns null.
                    if (cursorQuery2.moveToFirst()) {
                        int i = cursorQuery2.getInt(columnIndex);
                        int i2 = cursorQuery2.getInt(columnIndex2);
                        // The two constructor values are the row's identity; every other field is
                        // set afterward from its own column.
                        CrashStatsKey crashStatsKey2 = new CrashStatsKey(i, i2);
                        crashStatsKey2.rowId = cursorQuery2.getInt(columnIndex3);
                        String str = cursorQuery2.isNull(columnIndex4) ? null : cursorQuery2.getString(columnIndex4);
                        Intrinsics.checkNotNullParameter(str, "<set-?>");
                        crashStatsKey2.json = str;
                        crashStatsKey2.syncFailedCounter = cursorQuery2.getInt(columnIndex5);
                        crashStatsKey2.sessionStartTime = cursorQuery2.getLong(columnIndex6);
                        crashStatsKey2.retryCount = cursorQuery2.getInt(columnIndex7);
                        crashStatsKey2.firstAttemptTimestamp = cursorQuery2.getLong(columnIndex8);
                        crashStatsKey2.lastAttemptTimestamp = cursorQuery2.getLong(columnIndex9);
                        crashStatsKey = crashStatsKey2;
                    }
                    return crashStatsKey;
                } finally {
                    cursorQuery2.close();
                    sqlQuery.release();
                }
            }
            case 2: {
                RoomDatabase sqlDatabase3 = crashStatsDao.db;
                Cursor cursorQuery3 = DBUtil.query(sqlDatabase3, sqlQuery, false, null);
                try {
                    int columnIndex10 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "deviceRowId");
                    int columnIndex11 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "userRowId");
                    int columnIndex12 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "rowId");
                    int columnIndex13 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "crashJson");
                    int columnIndex14 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "syncFailedCounter");
                    int columnIndex15 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "sessionStartTime");
                    int columnIndex16 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "retryCount");
                    int columnIndex17 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "firstAttemptTimestamp");
                    int columnIndex18 = CursorUtil.getColumnIndexOrThrow(cursorQuery3, "lastAttemptTimestamp");
                    // Mode 2 reads the same nine columns as mode 1 for every row and keeps the
                    // cursor's order.
                    ArrayList arrayList2 = new ArrayList(cursorQuery3.getCount());
                    while (cursorQuery3.moveToNext()) {
                        int i3 = cursorQuery3.getInt(columnIndex10);
                        int i4 = cursorQuery3.getInt(columnIndex11);
                        CrashStatsKey crashStatsKey3 = new CrashStatsKey(i3, i4);
                        // rowId is assigned after construction, so it is not part of the key
                        // passed to CrashStatsKey.
                        crashStatsKey3.rowId = cursorQuery3.getInt(columnIndex12);
                        String str2 = cursorQuery3.isNull(columnIndex13) ? null : cursorQuery3.getString(columnIndex13);
                        Intrinsics.checkNotNullParameter(str2, "<set-?>");
                        crashStatsKey3.json = str2;
                        crashStatsKey3.syncFailedCounter = cursorQuery3.getInt(columnIndex14);
                        crashStatsKey3.sessionStartTime = cursorQuery3.getLong(columnIndex15);
                        crashStatsKey3.retryCount = cursorQuery3.getInt(columnIndex16);
                        crashStatsKey3.firstAttemptTimestamp = cursorQuery3.getLong(columnIndex17);
                        crashStatsKey3.lastAttemptTimestamp = cursorQuery3.getLong(columnIndex18);
                        arrayList2.add(crashStatsKey3);
                    }
                    return arrayList2;
                } finally {
                    cursorQuery3.close();
                    sqlQuery.release();
                }
            }
            default: {
                RoomDatabase sqlDatabase4 = crashStatsDao.db;
                Cursor cursorQuery4 = DBUtil.query(sqlDatabase4, sqlQuery, false, null);
                try {
                    // Null covers both an empty result and a NULL first column, as an aggregate
                    // over no rows returns. For example, MAX over an empty table yields null, not
                    // 0.
                    Integer numValueOf = cursorQuery4.moveToFirst() && !cursorQuery4.isNull(0) ? Integer.valueOf(cursorQuery4.getInt(0)) : null;
                    // Unlike the other modes, this one cleans up explicitly on each path instead
                    // of in finally. The catch closes the cursor, releases the query, then
                    // rethrows the same Throwable.
                    cursorQuery4.close();
                    sqlQuery.release();
                    return numValueOf;
                } catch (Throwable th) {
                    cursorQuery4.close();
                    sqlQuery.release();
                    throw th;
                }
            }
        }
    }
}
