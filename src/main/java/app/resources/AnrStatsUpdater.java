/*
 * Room adapter that overwrites every column of a NonFatalStats row, found by its rowId, with the
 * entity's fields.
 */
package app.resources;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.analytics.engagement.NonFatalStats;

/** Updates rows of the SDK database by row id; kind 8 writes every column of a NonFatalStats row. */
public final class AnrStatsUpdater extends EntityDeletionOrUpdateAdapter<Object> {
    public final int kind;

    public AnrStatsUpdater(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    /**
     * OR ABORT makes a constraint violation abort this statement; rowId appears both in SET and in
     * WHERE, so the row keeps its key.
     */
    @Override
    protected String createQuery() {
        return "UPDATE OR ABORT `NonFatalStats` SET `deviceRowId` = ?,`userRowId` = ?,`sessionId` = ?,`rowId` = ?,`nonFatalJson` = ?,`syncFailedCounter` = ?,`sessionStartTime` = ?,`retryCount` = ?,`firstAttemptTimestamp` = ?,`lastAttemptTimestamp` = ? WHERE `rowId` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        // Indices follow the column order of the query above; the field json fills nonFatalJson
        // and must not be null, as bindString takes no null.
        NonFatalStats nonFatal = (NonFatalStats) entity;
        statement.bindLong(1, nonFatal.deviceRowId);
        statement.bindLong(2, nonFatal.userRowId);
        statement.bindLong(3, nonFatal.sessionId);
        statement.bindLong(4, nonFatal.rowId);
        statement.bindString(5, nonFatal.json);
        statement.bindLong(6, nonFatal.syncFailedCounter);
        statement.bindLong(7, nonFatal.sessionStartTime);
        statement.bindLong(8, nonFatal.retryCount);
        statement.bindLong(9, nonFatal.firstAttemptTimestamp);
        statement.bindLong(10, nonFatal.lastAttemptTimestamp);
        // Same rowId as index 4, for the WHERE clause; a rowId matching no row updates nothing.
        statement.bindLong(11, nonFatal.rowId);
    }
}
