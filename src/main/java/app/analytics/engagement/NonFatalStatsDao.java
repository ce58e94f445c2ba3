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

public final class NonFatalStatsDao {
    public final RoomDatabase database;
    public final AnrStatsUpdater nonFatalStatsUpdater;
    public final AnrStatsDeleter anrStatsDeleter;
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
     * Finds one NonFatalStats row for the given device, user and first-attempt time whose rowId is
     * above the given one. Mode 2 of the query task returns that row or null.
     */
    public Object findNonFatalStat(int deviceRowId, int userRowId, int rowId, long firstAttemptTimestamp, Continuation callback) {
        RoomSQLiteQuery sqlQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM NonFatalStats WHERE deviceRowId = ? AND userRowId = ? AND firstAttemptTimestamp =? AND rowId > ? LIMIT 1", 4);
        sqlQueryAcquire.bindLong(1, deviceRowId);
        sqlQueryAcquire.bindLong(2, userRowId);
        sqlQueryAcquire.bindLong(3, firstAttemptTimestamp);
        // Bind positions follow the SQL, not the parameter list, so rowId goes last. Example: a
        // rowId of 10 skips rows 1 to 10.
        sqlQueryAcquire.bindLong(4, rowId);
        CancellationSignal cancellationSignal2 = new CancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal2, new NonFatalStatsQueryTask(this, sqlQueryAcquire, 2), callback);
    }
}
