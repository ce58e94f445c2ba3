package app.analytics.engagement;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import kotlin.coroutines.Continuation;

import app.resources.CleanupSqlStatement;
import app.dbadapters.InsertionAdapter;
import app.dbadapters.UpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import com.zoho.zennonix.core.ZennonixDB;

/**
 * Every adapter and statement built here is tied to the database passed to the constructor, which
 * is also exposed as db.
 */
public final class CrashStatsDao {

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
        this.cleanupStatement18 = new CleanupSqlStatement(zennonixDB, 18);
        this.cleanupStatement19 = new CleanupSqlStatement(zennonixDB, 19);
        this.cleanupStatement20 = new CleanupSqlStatement(zennonixDB, 20);
    }

    public final Object findCrashStat(int deviceRowId, int userRowId, int afterRowId, long firstAttemptTimestamp, Continuation continuation) {
        // firstAttemptTimestamp appears twice, as parameters 2 and 5. Both receive the same value,
        // and LIMIT 1 returns at most one row with rowId above afterRowId.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CrashStats WHERE deviceRowId = ? AND firstAttemptTimestamp =? AND userRowId = ? AND rowId > ? AND firstAttemptTimestamp =? LIMIT 1", 5);
        // Values are bound in placeholder order, not argument order: device, timestamp, user,
        // afterRowId, timestamp.
        query.bindLong(1, deviceRowId);
        query.bindLong(2, firstAttemptTimestamp);
        query.bindLong(3, userRowId);
        query.bindLong(4, afterRowId);
        query.bindLong(5, firstAttemptTimestamp);
        // Each call gets a fresh CancellationSignal. The result is delivered through the
        // continuation.
        return CoroutinesRoom.execute(this.db, false, new CancellationSignal(), new CrashStatsQueryTask(this, query, 1), continuation);
    }
}
