/*
 * Builds and fills the update statement Room runs for a stored crash report: each bound
 * CrashStatsKey overwrites the CrashStats row whose rowId equals its own, and a rowId that matches
 * no row changes nothing.
 */
package app.dbadapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.analytics.engagement.CrashStatsKey;

/** Updates rows of the SDK database by row id; kind 7 writes every column of a CrashStats row. */
public final class UpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final int kind;

    public UpdateAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // Whatever kind was given, the statement targets CrashStats; rowId is set to the same
        // value it is matched on, so it stays unchanged.
        return "UPDATE OR ABORT `CrashStats` SET `deviceRowId` = ?,`userRowId` = ?,`rowId` = ?,`crashJson` = ?,`syncFailedCounter` = ?,`sessionStartTime` = ?,`retryCount` = ?,`firstAttemptTimestamp` = ?,`lastAttemptTimestamp` = ? WHERE `rowId` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        CrashStatsKey crash = (CrashStatsKey) entity;
        statement.bindLong(1, crash.deviceRowId);
        statement.bindLong(2, crash.userRowId);
        statement.bindLong(3, crash.rowId);
        statement.bindString(4, crash.json);
        statement.bindLong(5, crash.syncFailedCounter);
        statement.bindLong(6, crash.sessionStartTime);
        statement.bindLong(7, crash.retryCount);
        statement.bindLong(8, crash.firstAttemptTimestamp);
        statement.bindLong(9, crash.lastAttemptTimestamp);
        // The tenth placeholder belongs to the WHERE clause, so rowId is bound twice.
        statement.bindLong(10, crash.rowId);
    }
}
