/*
 * Room adapter that deletes one NonFatalStats row for each entity passed, matched on rowId.
 */
package app.resources;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.analytics.engagement.NonFatalStats;

/** Deletes rows of the SDK database by row id; kind 8 deletes NonFatalStats rows. */
public final class AnrStatsDeleter extends EntityDeletionOrUpdateAdapter<Object> {
    public final int kind;

    public AnrStatsDeleter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `NonFatalStats` WHERE `rowId` = ?";
    }

    /**
     * Each entity must be a NonFatalStats, or the cast throws ClassCastException; its rowId fills
     * the single placeholder.
     */
    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        statement.bindLong(1, ((NonFatalStats) entity).rowId);
    }
}
