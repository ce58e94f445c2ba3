/*
 * Keeps each EngagementStats batch and its send bookkeeping in the database. Inserts and full
 * updates compile their SQL inline. The other writes run through prepared CleanupSqlStatement
 * objects via execute, which binds Long arguments in order and runs each call in its own
 * transaction. Reads run through query, which turns every cursor row into an EngagementStats.
 */
package app.analytics.sync;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.resources.CleanupSqlStatement;

/**
 * The EngagementStats rows: batches of app events and cross-promotion clicks waiting to be sent,
 * each with its send attempts.
 */
public final class EngagementDao {
    public final RoomDatabase database;
    private final CleanupSqlStatement failedCounter;
    private final CleanupSqlStatement deleteRow;
    private final CleanupSqlStatement deleteFailed;
    private final CleanupSqlStatement deleteOld;
    private final CleanupSqlStatement deleteRetried;
    private final CleanupSqlStatement resetAttempt;
    private final CleanupSqlStatement lastAttempt;

    /**
     * Each cleanup statement is made once per DAO, with its kind number. execute acquires it and
     * releases it again on every call.
     */
    public EngagementDao(RoomDatabase database) {
        this.database = database;
        this.failedCounter = new CleanupSqlStatement(database, 8);
        this.deleteRow = new CleanupSqlStatement(database, 9);
        this.deleteFailed = new CleanupSqlStatement(database, 10);
        this.deleteOld = new CleanupSqlStatement(database, 11);
        this.deleteRetried = new CleanupSqlStatement(database, 12);
        this.resetAttempt = new CleanupSqlStatement(database, 13);
        this.lastAttempt = new CleanupSqlStatement(database, 14);
    }

    /** Stores a batch; returns its row id. */
    public long insert(EngagementStats row) {
        // Room's guard against running a blocking write inside a suspending transaction; it has to
        // come before the statement is compiled.
        database.assertNotSuspendingTransaction();
        // rowId is not in the column list, so SQLite assigns it, and executeInsert returns that
        // new id.
        SupportSQLiteStatement stmt = database.compileStatement("INSERT INTO `EngagementStats` (`data`,`syncFailedCounter`,`sessionStartTime`,`retryCount`,`firstAttemptTimestamp`,`lastAttemptTimestamp`) VALUES (?,?,?,?,?,?)");
        stmt.bindString(1, row.data);
        stmt.bindLong(2, row.syncFailedCounter);
        stmt.bindLong(3, row.sessionStartTime);
        stmt.bindLong(4, row.retryCount);
        stmt.bindLong(5, row.firstAttemptTimestamp);
        stmt.bindLong(6, row.lastAttemptTimestamp);
        database.beginTransaction();
        try {
            long rowId = stmt.executeInsert();
            // Only a successful insert is marked; if executeInsert throws, endTransaction in the
            // finally block rolls the insert back.
            database.setTransactionSuccessful();
            return rowId;
        } finally {
            database.endTransaction();
        }
    }

    /** Replaces the batch's data and attempt columns. */
    public void update(EngagementStats row) {
        database.assertNotSuspendingTransaction();
        // syncFailedCounter and sessionStartTime are not written here, so a failure count left by
        // markFailed survives the rewrites done by EngagementSync.add and getRetryRecord.
        SupportSQLiteStatement stmt = database.compileStatement("UPDATE `EngagementStats` SET `data` = ?, `retryCount` = ?, `firstAttemptTimestamp` = ?, `lastAttemptTimestamp` = ? WHERE `rowId` = ?");
        stmt.bindString(1, row.data);
        stmt.bindLong(2, row.retryCount);
        stmt.bindLong(3, row.firstAttemptTimestamp);
        stmt.bindLong(4, row.lastAttemptTimestamp);
        stmt.bindLong(5, row.rowId);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** All stored batches, oldest first. */
    public List<EngagementStats> getAll() {
        // Ascending rowId is insertion order. EngagementSync.add picks the newest open batch with
        // lastOrNull, and sync sends the batches oldest first.
        return query(RoomSQLiteQuery.acquire("SELECT * FROM EngagementStats ORDER BY rowId ASC", 0));
    }

    public EngagementStats get(int rowId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM EngagementStats WHERE rowId = ?", 1);
        query.bindLong(1, rowId);
        List<EngagementStats> rows = query(query);
        // A missing row gives null, which getRetryRecord passes on as "batch gone".
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Counts one more failed send. */
    public void markFailed(int rowId) {
        execute(failedCounter, (long) rowId);
    }

    public void delete(int rowId) {
        execute(deleteRow, (long) rowId);
    }

    public void setLastAttempt(int rowId, long timestamp) {
        // The timestamp is bound before the row id, following the order of the statement's
        // placeholders.
        execute(lastAttempt, timestamp, (long) rowId);
    }

    /** Takes back the last attempt (never below 0) and restores its time. */
    public void resetAttempt(int rowId, long lastAttemptTimestamp) {
        execute(resetAttempt, lastAttemptTimestamp, (long) rowId);
    }

    /** Drops batches failed maxFailures times, of sessions before the time, or tried 5 times. */
    public void deleteStale(int maxFailures, long olderThan) {
        // The three deletes each run in their own transaction, so if a later one throws, the
        // earlier deletions stay done.
        execute(deleteFailed, (long) maxFailures);
        execute(deleteOld, olderThan);
        execute(deleteRetried);
    }

    private void execute(CleanupSqlStatement statement, Long... values) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = statement.acquire();
        // SQLite parameters are 1-based, so values[0] goes to placeholder 1. deleteRetried passes
        // no values and binds nothing.
        for (int i = 0; i < values.length; i++) {
            stmt.bindLong(i + 1, values[i]);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement is released in finally, so it goes back even when executeUpdateDelete
            // throws.
            statement.release(stmt);
        }
    }

    private List<EngagementStats> query(RoomSQLiteQuery query) {
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // The row count only sizes the list up front.
            ArrayList<EngagementStats> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Columns are looked up by name for each row; getColumnIndexOrThrow throws if the
                // table lacks one.
                EngagementStats row = new EngagementStats(cursor.getString(cursor.getColumnIndexOrThrow("data")));
                row.rowId = cursor.getInt(cursor.getColumnIndexOrThrow("rowId"));
                row.syncFailedCounter = cursor.getInt(cursor.getColumnIndexOrThrow("syncFailedCounter"));
                row.sessionStartTime = cursor.getLong(cursor.getColumnIndexOrThrow("sessionStartTime"));
                row.retryCount = cursor.getInt(cursor.getColumnIndexOrThrow("retryCount"));
                row.firstAttemptTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("firstAttemptTimestamp"));
                row.lastAttemptTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("lastAttemptTimestamp"));
                rows.add(row);
            }
            return rows;
        } finally {
            cursor.close();
            // The RoomSQLiteQuery goes back to Room's pool here, so it must not be used after
            // query returns.
            query.release();
        }
    }
}
