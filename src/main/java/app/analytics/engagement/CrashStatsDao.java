/*
 * Reads and writes the CrashStats table of a Room database. Inserts, whole-row updates, id-list
 * statements and cleanups each run synchronously in their own transaction, which commits only if
 * the statement finishes. findCrashStat is the one suspending query and is handed to
 * CoroutinesRoom. The id-list statements build an IN list with one placeholder per id at call
 * time. The three cleanup statements are prepared once in the constructor and borrowed for each
 * run. Row-returning queries leave mapping to CrashStatsQueryTask, chosen by a kind number.
 */
package app.analytics.engagement;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import kotlin.coroutines.Continuation;

import app.resources.CleanupSqlStatement;
import app.dbadapters.InsertionAdapter;
import app.dbadapters.UpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.List;
import com.zoho.zennonix.core.ZennonixDB;

public final class CrashStatsDao {

    /**
     * Also read directly by CrashStatsRetryTask and CrashStatsWriteTask, which open their own
     * transactions on it.
     */
    public final RoomDatabase db;
    public final InsertionAdapter insertAdapter;
    public final UpdateAdapter updateAdapter;

    public final CleanupSqlStatement cleanupStatement18;

    public final CleanupSqlStatement cleanupStatement19;
    public final CleanupSqlStatement cleanupStatement20;

    public CrashStatsDao(ZennonixDB zennonixDB) {
        this.db = zennonixDB;
        this.insertAdapter = new InsertionAdapter(zennonixDB, 7);
        this.updateAdapter = new UpdateAdapter(zennonixDB, 7);
        // Built once and reused: executeShared borrows a statement with acquire and hands it back
        // with release after each run.
        this.cleanupStatement18 = new CleanupSqlStatement(zennonixDB, 18);
        this.cleanupStatement19 = new CleanupSqlStatement(zennonixDB, 19);
        this.cleanupStatement20 = new CleanupSqlStatement(zennonixDB, 20);
    }

    /**
     * Suspends through CoroutinesRoom instead of blocking, outside a transaction, with a new
     * CancellationSignal. firstAttemptTimestamp is bound to both placeholders 2 and 5, while
     * device, user and afterRowId take 1, 3 and 4. The row is mapped by task kind 1, the kind
     * getFirst also uses.
     */
    public final Object findCrashStat(int deviceRowId, int userRowId, int afterRowId, long firstAttemptTimestamp, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CrashStats WHERE deviceRowId = ? AND firstAttemptTimestamp =? AND userRowId = ? AND rowId > ? AND firstAttemptTimestamp =? LIMIT 1", 5);
        query.bindLong(1, deviceRowId);
        query.bindLong(2, firstAttemptTimestamp);
        query.bindLong(3, userRowId);
        query.bindLong(4, afterRowId);
        query.bindLong(5, firstAttemptTimestamp);
        return CoroutinesRoom.execute(this.db, false, new CancellationSignal(), new CrashStatsQueryTask(this, query, 1), continuation);
    }

    /** Stores a crash report; returns its row id. */
    public final long insert(CrashStatsKey crash) {
        // Room rejects blocking access from a coroutine that inherited a suspending transaction;
        // this check fails fast in that case.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            long rowId = this.insertAdapter.insertAndReturnId(crash);
            this.db.setTransactionSuccessful();
            return rowId;
        } finally {
            this.db.endTransaction();
        }
    }

    /** Writes back every column of the given rows. */
    public final void update(List<CrashStatsKey> rows) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // All rows share one transaction, so an exception part way through rolls back every
            // row already written.
            this.updateAdapter.handleMultiple(rows);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /** One entry per device and user that has stored reports, with the group's lowest row id. */
    public final List<StatsGroupKey> getGroups() {
        // Example: rows (device 2, user 5, rowId 3), (2, 5, 8) and (4, 5, 6) give two groups, (2,
        // 5, 3) and (4, 5, 6). Runs on the calling thread with no transaction.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT deviceRowId, userRowId, MIN(rowId) FROM CrashStats GROUP BY deviceRowId, userRowId", 0);
        return (List<StatsGroupKey>) new CrashStatsQueryTask(this, query, 0).call();
    }

    /** The oldest report of the device and user, or null. */
    public final CrashStatsKey getFirst(int deviceRowId, int userRowId) {
        // The lowest rowId counts as oldest; no timestamp is consulted.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CrashStats WHERE deviceRowId = ? AND userRowId = ? ORDER BY rowId ASC LIMIT 1", 2);
        query.bindLong(1, deviceRowId);
        query.bindLong(2, userRowId);
        return (CrashStatsKey) new CrashStatsQueryTask(this, query, 1).call();
    }

    public final List<CrashStatsKey> getByIds(List<Integer> rowIds) {
        StringBuilder sql = new StringBuilder("SELECT * FROM CrashStats WHERE rowId IN (");
        // One placeholder per id: ids [4, 9] give IN (?,?) with 4 bound at index 1 and 9 at index
        // 2, so the SQL text changes with the list size.
        StringUtil.appendPlaceholders(sql, rowIds.size());
        sql.append(")");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), rowIds.size());
        for (int i = 0; i < rowIds.size(); i++) {
            query.bindLong(i + 1, rowIds.get(i));
        }
        return (List<CrashStatsKey>) new CrashStatsQueryTask(this, query, 2).call();
    }

    /** How many reports are stored. */
    public final Integer count() {
        return (Integer) new CrashStatsQueryTask(this, RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM CrashStats", 0), 3).call();
    }

    /** Counts one more failed send for each row. */
    public final void updateFailedCrashes(List<Integer> rowIds) {
        executeForIds("UPDATE CrashStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId IN (", rowIds, null);
    }

    /** Deletes the rows the server took. */
    public final void deleteCrashEvents(List<Integer> rowIds) {
        executeForIds("DELETE FROM CrashStats WHERE rowId IN (", rowIds, null);
    }

    public final void updateLastAttempt(List<Integer> rowIds, long timestamp) {
        executeForIds("UPDATE CrashStats SET lastAttemptTimestamp = ? WHERE rowId IN (", rowIds, timestamp);
    }

    /** Takes back the last attempt of the rows (never below 0) and restores its time. */
    public final void resetAttempt(List<Integer> rowIds, long lastAttemptTimestamp) {
        executeForIds("UPDATE CrashStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp = ? WHERE rowId IN (", rowIds, lastAttemptTimestamp);
    }

    /** Drops reports that failed maxFailures times, are older than the time, or were tried 5 times. */
    public final void deleteStale(int maxFailures, long olderThan) {
        // Three separate statements, each in its own transaction: maxFailures binds the first,
        // olderThan the second, and the third takes no value. A failure in a later one leaves
        // earlier deletions committed.
        executeShared(this.cleanupStatement18, (long) maxFailures);
        executeShared(this.cleanupStatement19, olderThan);
        executeShared(this.cleanupStatement20, null);
    }

    private void executeShared(CleanupSqlStatement statement, Long value) {
        this.db.assertNotSuspendingTransaction();
        // Borrowed from the shared CleanupSqlStatement and returned in finally, after the
        // transaction ends, even if execution throws.
        SupportSQLiteStatement stmt = statement.acquire();
        // A null value leaves the statement unbound, which is how the third cleanup runs.
        if (value != null) {
            stmt.bindLong(1, value);
        }
        this.db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            statement.release(stmt);
        }
    }

    /** Runs the statement (ending in "IN (") for the ids, with an optional first value. */
    private void executeForIds(String start, List<Integer> rowIds, Long first) {
        this.db.assertNotSuspendingTransaction();
        StringBuilder sql = new StringBuilder(start);
        StringUtil.appendPlaceholders(sql, rowIds.size());
        sql.append(")");
        // Compiled fresh on every call because the number of placeholders follows the list size.
        SupportSQLiteStatement stmt = this.db.compileStatement(sql.toString());
        int index = 1;
        // The optional value takes index 1 and shifts the ids to start at 2. Example:
        // updateLastAttempt([7, 8], t) binds t at 1, 7 at 2 and 8 at 3, while
        // updateFailedCrashes([7, 8]) binds 7 at 1 and 8 at 2.
        if (first != null) {
            stmt.bindLong(index++, first);
        }
        for (Integer rowId : rowIds) {
            stmt.bindLong(index++, rowId);
        }
        this.db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}
