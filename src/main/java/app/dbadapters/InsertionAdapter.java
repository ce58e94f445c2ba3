/*
 * Builds and fills the insert statement Room runs for crash and non-fatal report rows: createQuery
 * gives the SQL for the table that kind picks, and bind puts one entity's values into its
 * placeholders in column order. Any kind other than 7 takes the NonFatalStats path in both
 * methods.
 */
package app.dbadapters;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.analytics.engagement.CrashStatsKey;
import app.analytics.engagement.NonFatalStats;

/**
 * Inserts rows of the SDK database; kind 7 writes a CrashStats row from CrashStatsKey, kind 8 a
 * NonFatalStats row from NonFatalStats. The row id is left to the database.
 */
public final class InsertionAdapter extends EntityInsertionAdapter<Object> {
    public final int kind;

    public InsertionAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // INSERT OR ABORT makes a constraint conflict fail the statement with an exception rather
        // than replace the row. nullif(?, 0) turns a rowId of 0 into NULL, so a new report with
        // rowId 0 gets its id from the database, while a rowId of 5 is written as 5.
        if (kind == 7) {
            return "INSERT OR ABORT INTO `CrashStats` (`deviceRowId`,`userRowId`,`rowId`,`crashJson`,`syncFailedCounter`,`sessionStartTime`,`retryCount`,`firstAttemptTimestamp`,`lastAttemptTimestamp`) VALUES (?,?,nullif(?, 0),?,?,?,?,?,?)";
        }
        return "INSERT OR ABORT INTO `NonFatalStats` (`deviceRowId`,`userRowId`,`sessionId`,`rowId`,`nonFatalJson`,`syncFailedCounter`,`sessionStartTime`,`retryCount`,`firstAttemptTimestamp`,`lastAttemptTimestamp`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        if (kind == 7) {
            // The cast holds only when the entity matches kind; a NonFatalStats passed with kind 7
            // throws ClassCastException.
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
            return;
        }
        NonFatalStats nonFatal = (NonFatalStats) entity;
        statement.bindLong(1, nonFatal.deviceRowId);
        statement.bindLong(2, nonFatal.userRowId);
        statement.bindLong(3, nonFatal.sessionId);
        // The indexes follow the column list, so sessionId at 3 moves rowId to 4, the placeholder
        // wrapped in nullif.
        statement.bindLong(4, nonFatal.rowId);
        statement.bindString(5, nonFatal.json);
        statement.bindLong(6, nonFatal.syncFailedCounter);
        statement.bindLong(7, nonFatal.sessionStartTime);
        statement.bindLong(8, nonFatal.retryCount);
        statement.bindLong(9, nonFatal.firstAttemptTimestamp);
        statement.bindLong(10, nonFatal.lastAttemptTimestamp);
    }
}
