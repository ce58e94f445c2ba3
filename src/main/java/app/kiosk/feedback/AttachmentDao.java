/*
 * Reads and writes the attachment rows of stored feedback through Room, and each write runs in its
 * own transaction that commits only when setTransactionSuccessful is reached. Rows go in through
 * insertAll, are read back per feedback by getByFeedbackId and are removed per feedback by
 * deleteByFeedbackId. The single-row delete and counter-update adapters are fields for use with an
 * entity whose rowId is already set.
 */
package app.kiosk.feedback;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.resources.CleanupSqlStatement;

/** The stored attachments of the feedback rows (table AttachmentEntity). */
public final class AttachmentDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<AttachmentEntity> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<AttachmentEntity> deletionAdapter;
    public final EntityDeletionOrUpdateAdapter<AttachmentEntity> updateAdapter;
    public final CleanupSqlStatement deleteByFeedbackStatement;

    public AttachmentDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<AttachmentEntity>(database) {
            @Override
            protected String createQuery() {
                // nullif turns a rowId of 0, as on every newly built AttachmentEntity, into NULL
                // so an unsaved row does not take id 0; a positive rowId is inserted as given, and
                // under OR ABORT a clash aborts the statement.
                return "INSERT OR ABORT INTO `AttachmentEntity` (`rowId`,`feedbackRowId`,`filePath`,`type`,`syncFailedCounter`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, AttachmentEntity attachment) {
                statement.bindLong(1, attachment.rowId);
                statement.bindLong(2, attachment.feedbackRowId);
                // filePath is handed straight to bindString, so it must not be null.
                statement.bindString(3, attachment.filePath);
                statement.bindLong(4, attachment.type);
                // The Java field thresholdCount fills the syncFailedCounter column.
                statement.bindLong(5, attachment.thresholdCount);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<AttachmentEntity>(database) {
            @Override
            protected String createQuery() {
                // Matches by rowId alone, so an entity still holding rowId 0 deletes nothing.
                return "DELETE FROM `AttachmentEntity` WHERE `rowId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, AttachmentEntity attachment) {
                statement.bindLong(1, attachment.rowId);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<AttachmentEntity>(database) {
            @Override
            protected String createQuery() {
                // Only the failed-send counter is rewritten; feedbackRowId, filePath and type stay
                // as inserted.
                return "UPDATE OR ABORT `AttachmentEntity` SET `syncFailedCounter` = ? WHERE `rowId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, AttachmentEntity attachment) {
                statement.bindLong(1, attachment.thresholdCount);
                statement.bindLong(2, attachment.rowId);
            }
        };
        // DELETE FROM AttachmentEntity where feedbackRowId =?
        this.deleteByFeedbackStatement = new CleanupSqlStatement(database, 25);
    }

    public final void insertAll(List<AttachmentEntity> attachments) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        // The whole list is one transaction: if any row aborts, the exception skips
        // setTransactionSuccessful and endTransaction rolls back the rows already inserted.
        try {
            insertionAdapter.insert(attachments);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final void deleteByFeedbackId(int feedbackRowId) {
        database.assertNotSuspendingTransaction();
        // The pooled statement is taken and bound before the transaction starts; index 1 takes the
        // feedback's row id.
        SupportSQLiteStatement statement = deleteByFeedbackStatement.acquire();
        statement.bindLong(1, feedbackRowId);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Returned to its pool in finally, after the transaction ends, so a failed delete
            // still frees it.
            deleteByFeedbackStatement.release(statement);
        }
    }

    /** The attachments still stored for the feedback, oldest first. */
    public final List<AttachmentEntity> getByFeedbackId(int feedbackRowId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM AttachmentEntity WHERE feedbackRowId = ? ORDER BY rowId", 1);
        query.bindLong(1, feedbackRowId);
        database.assertNotSuspendingTransaction();
        List<AttachmentEntity> attachments = new ArrayList<>();
        // A feedback with no stored attachments gives an empty list, not null.
        try (Cursor cursor = database.query(query, null)) {
            while (cursor.moveToNext()) {
                AttachmentEntity attachment = new AttachmentEntity(cursor.getInt(cursor.getColumnIndexOrThrow("feedbackRowId")),
                        cursor.getString(cursor.getColumnIndexOrThrow("filePath")), cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                // rowId and the counter are not constructor arguments, so they are set afterwards;
                // every column is looked up by name, and a missing one throws.
                attachment.rowId = cursor.getInt(cursor.getColumnIndexOrThrow("rowId"));
                attachment.thresholdCount = cursor.getInt(cursor.getColumnIndexOrThrow("syncFailedCounter"));
                attachments.add(attachment);
            }
            return attachments;
        } finally {
            // Runs after the try-with-resources has closed the cursor, and returns the query to
            // Room's pool.
            query.release();
        }
    }
}
