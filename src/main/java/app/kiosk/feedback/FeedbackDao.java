/*
 * Stores, updates, deletes and looks up single feedback rows through Room, and each write runs in
 * its own transaction on the shared RoomDatabase. A row is inserted once, and afterwards update
 * rewrites only its feedId and failed-send counter as sending goes on. delete and getById both key
 * on rowId.
 */
package app.kiosk.feedback;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.resources.CleanupSqlStatement;

/** The stored feedback rows (table FeedbackEntity). */
public final class FeedbackDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<FeedbackEntity> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<FeedbackEntity> updateAdapter;
    public final CleanupSqlStatement deleteStatement;

    public FeedbackDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FeedbackEntity>(database) {
            @Override
            protected String createQuery() {
                // nullif stores NULL instead of a rowId of 0, so a new FeedbackEntity, whose rowId
                // starts at 0, does not take id 0.
                return "INSERT OR ABORT INTO `FeedbackEntity` (`rowId`,`deviceRowId`,`userRowId`,`feedInfo`,`guestId`,`feedId`,`syncFailedCounter`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, FeedbackEntity feedback) {
                statement.bindLong(1, feedback.rowId);
                statement.bindLong(2, feedback.deviceRowId);
                statement.bindLong(3, feedback.userRowId);
                // feedInfo and guestId go to bindString as they are, so they must be non-null; a
                // feedback without a guest carries an empty guestId.
                statement.bindString(4, feedback.feedInfo);
                statement.bindString(5, feedback.guestId);
                statement.bindLong(6, feedback.feedId);
                statement.bindLong(7, feedback.syncFailedCounter);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<FeedbackEntity>(database) {
            @Override
            protected String createQuery() {
                // Only feedId and syncFailedCounter change after insert; a rowId with no row
                // updates nothing and raises no error.
                return "UPDATE OR ABORT `FeedbackEntity` SET `feedId` = ?,`syncFailedCounter` = ? WHERE `rowId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, FeedbackEntity feedback) {
                statement.bindLong(1, feedback.feedId);
                statement.bindLong(2, feedback.syncFailedCounter);
                statement.bindLong(3, feedback.rowId);
            }
        };
        // DELETE FROM FEEDBACKENTITY where rowId = ?
        this.deleteStatement = new CleanupSqlStatement(database, 26);
    }

    /** Stores the feedback; returns its row id. */
    public final long insert(FeedbackEntity feedback) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The id the row actually got, for example 7 when the database assigned 7 to a rowId
            // of 0; the entity's own rowId field is not updated here, so callers must keep this
            // value.
            long rowId = insertionAdapter.insertAndReturnId(feedback);
            database.setTransactionSuccessful();
            return rowId;
        } finally {
            database.endTransaction();
        }
    }

    /** Writes back its feed id and failed-send count. */
    public final void update(FeedbackEntity feedback) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handle(feedback);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final void delete(FeedbackEntity feedback) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteStatement.acquire();
        // Only rowId is bound, so the other fields of the passed entity play no part.
        statement.bindLong(1, feedback.rowId);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released in finally, after endTransaction, so the pooled statement goes back even
            // when the delete throws.
            deleteStatement.release(statement);
        }
    }

    /** The feedback stored under the row id, or null. */
    public final FeedbackEntity getById(int rowId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FeedbackEntity WHERE rowId = ?", 1);
        query.bindLong(1, rowId);
        database.assertNotSuspendingTransaction();
        try (Cursor cursor = database.query(query, null)) {
            // No matching row gives null; otherwise only the first row is read.
            if (!cursor.moveToFirst()) {
                return null;
            }
            FeedbackEntity feedback = new FeedbackEntity(cursor.getInt(cursor.getColumnIndexOrThrow("deviceRowId")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("userRowId")), cursor.getString(cursor.getColumnIndexOrThrow("feedInfo")),
                    cursor.getString(cursor.getColumnIndexOrThrow("guestId")));
            feedback.rowId = cursor.getInt(cursor.getColumnIndexOrThrow("rowId"));
            // feedId is read with getLong because it is held as a long, unlike the int ids.
            feedback.feedId = cursor.getLong(cursor.getColumnIndexOrThrow("feedId"));
            feedback.syncFailedCounter = cursor.getInt(cursor.getColumnIndexOrThrow("syncFailedCounter"));
            return feedback;
        } finally {
            // Returns the query to Room's pool after the cursor has been closed.
            query.release();
        }
    }
}
