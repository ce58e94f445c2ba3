/*
 * Data access for the NonFatalStats table over one Room database. Reads go through
 * NonFatalStatsQueryTask: mode 1 returns groups and the default mode returns single rows. Batched
 * writes build an IN list with one placeholder per row id. Each blocking write calls Room's
 * assertNotSuspendingTransaction guard and runs in its own transaction, so a failed statement is
 * rolled back without touching earlier calls. findNonFatalStat alone is coroutine-style: it hands
 * its query to CoroutinesRoom.execute with the caller's Continuation.
 */
package app.analytics.engagement;

import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import app.resources.AnrStatsDeleter;
import app.resources.AnrStatsUpdater;
import app.resources.CleanupSqlStatement;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import com.zoho.zennonix.core.ZennonixDB;
import kotlin.coroutines.Continuation;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.dbadapters.InsertionAdapter;
import java.util.ArrayList;
import java.util.List;

public final class NonFatalStatsDao {
    public final RoomDatabase database;
    public final AnrStatsUpdater nonFatalStatsUpdater;
    public final AnrStatsDeleter anrStatsDeleter;
    /**
     * Three shared statements run in sequence by deleteStale; each is acquired and released around
     * its use.
     */
    public final CleanupSqlStatement maxCleanUp;
    public final CleanupSqlStatement countCleanUp;
    public final CleanupSqlStatement minCleanUp;

    public NonFatalStatsDao(ZennonixDB sqlDatabase) {
        this.database = sqlDatabase;
        this.nonFatalStatsUpdater = new AnrStatsUpdater(sqlDatabase, 8);
        this.anrStatsDeleter = new AnrStatsDeleter(sqlDatabase, 8);
        this.maxCleanUp = new CleanupSqlStatement(sqlDatabase, 21);
        this.countCleanUp = new CleanupSqlStatement(sqlDatabase, 22);
        this.minCleanUp = new CleanupSqlStatement(sqlDatabase, 23);
    }

    /**
     * Finds the next report after rowId that has the same device, user and firstAttemptTimestamp,
     * mapped by the task's default mode. CoroutinesRoom.execute returns either the result or a
     * suspension marker.
     */
    public Object findNonFatalStat(int deviceRowId, int userRowId, int rowId, long firstAttemptTimestamp, Continuation callback) {
        RoomSQLiteQuery sqlQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM NonFatalStats WHERE deviceRowId = ? AND userRowId = ? AND firstAttemptTimestamp =? AND rowId > ? LIMIT 1", 4);
        sqlQueryAcquire.bindLong(1, deviceRowId);
        sqlQueryAcquire.bindLong(2, userRowId);
        // Bind order follows the SQL text: the timestamp takes the third placeholder and rowId the
        // fourth, the opposite of the parameter order.
        sqlQueryAcquire.bindLong(3, firstAttemptTimestamp);
        sqlQueryAcquire.bindLong(4, rowId);
        // A fresh CancellationSignal lets Room cancel the query if the calling coroutine is
        // cancelled.
        CancellationSignal cancellationSignal2 = new CancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal2, new NonFatalStatsQueryTask(this, sqlQueryAcquire, 2), callback);
    }

    /** Stores a non-fatal report; returns its row id. */
    public final long insert(NonFatalStats nonFatal) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The insert runs inside the transaction, so the id is returned only after the commit
            // is marked. An exception skips setTransactionSuccessful and rolls the insert back.
            long rowId = new InsertionAdapter(this.database, 8).insertAndReturnId(nonFatal);
            this.database.setTransactionSuccessful();
            return rowId;
        } finally {
            this.database.endTransaction();
        }
    }

    /** Writes back every column of the given rows. */
    public final void update(List<NonFatalStats> rows) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All rows are written in one transaction, so a failure partway through leaves none of
            // them changed.
            this.nonFatalStatsUpdater.handleMultiple(rows);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /** One entry per device and user that has stored reports, with the group's lowest row id. */
    public final List<StatsGroupKey> getGroups() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT deviceRowId, userRowId, MIN(rowId) FROM NonFatalStats GROUP BY deviceRowId, userRowId", 0);
        // Mode 1 of the task reads the three selected columns by position into StatsGroupKey.
        return (List<StatsGroupKey>) new NonFatalStatsQueryTask(this, query, 1).call();
    }

    /** The oldest report of the device and user, or null. */
    public final NonFatalStats getFirst(int deviceRowId, int userRowId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM NonFatalStats WHERE deviceRowId = ? AND userRowId = ? ORDER BY rowId ASC LIMIT 1", 2);
        query.bindLong(1, deviceRowId);
        query.bindLong(2, userRowId);
        return (NonFatalStats) new NonFatalStatsQueryTask(this, query, 2).call();
    }

    /** The stored rows among the ids, in the ids' order. */
    public final List<NonFatalStats> getByIds(List<Integer> rowIds) {
        ArrayList<NonFatalStats> rows = new ArrayList<>(rowIds.size());
        // Runs one query per id: a missing id is skipped, a repeated id yields its row twice, and
        // ids must be non-null because bindLong unboxes them.
        for (Integer rowId : rowIds) {
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM NonFatalStats WHERE rowId = ?", 1);
            query.bindLong(1, rowId);
            NonFatalStats row = (NonFatalStats) new NonFatalStatsQueryTask(this, query, 2).call();
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    public final void updateFailedNonFatal(List<Integer> rowIds) {
        // Passing null as the first value makes the ids bind from placeholder 1.
        executeForIds("UPDATE NonFatalStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId IN (", rowIds, null);
    }

    public final void deleteNonFatalEvents(List<Integer> rowIds) {
        executeForIds("DELETE FROM NonFatalStats WHERE rowId IN (", rowIds, null);
    }

    public final void updateLastAttempt(List<Integer> rowIds, long timestamp) {
        executeForIds("UPDATE NonFatalStats SET lastAttemptTimestamp = ? WHERE rowId IN (", rowIds, timestamp);
    }

    /** Takes back the last attempt of the rows (never below 0) and restores its time. */
    public final void resetAttempt(List<Integer> rowIds, long lastAttemptTimestamp) {
        // For example, retryCount 1 becomes 0 and 0 stays 0, while lastAttemptTimestamp is set to
        // the given value.
        executeForIds("UPDATE NonFatalStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp = ? WHERE rowId IN (", rowIds, lastAttemptTimestamp);
    }

    /** Drops reports that failed more than maxFailures times, are older than the time, or were tried 5 times. */
    public final void deleteStale(int maxFailures, long olderThan) {
        // The three deletes run as separate transactions in this order, so if a later one throws,
        // the earlier deletions stay committed.
        executeShared(this.maxCleanUp, (long) maxFailures);
        executeShared(this.countCleanUp, olderThan);
        executeShared(this.minCleanUp, null);
    }

    private void executeShared(CleanupSqlStatement statement, Long value) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = statement.acquire();
        // A value is bound only when it is non-null; minCleanUp runs with nothing bound.
        if (value != null) {
            stmt.bindLong(1, value);
        }
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // release sits in finally, so the shared statement is returned even when the delete
            // fails.
            statement.release(stmt);
        }
    }

    /** Runs the statement (ending in "IN (") for the ids, with an optional first value. */
    private void executeForIds(String start, List<Integer> rowIds, Long first) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder sql = new StringBuilder(start);
        StringUtil.appendPlaceholders(sql, rowIds.size());
        sql.append(")");
        SupportSQLiteStatement stmt = this.database.compileStatement(sql.toString());
        int index = 1;
        // The optional first value takes placeholder 1 and shifts the ids to start at 2. For
        // example, two ids with a time bind the time, then each id, at 1, 2 and 3.
        if (first != null) {
            stmt.bindLong(index++, first);
        }
        for (Integer rowId : rowIds) {
            stmt.bindLong(index++, rowId);
        }
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
