/*
 * Holds the Room database that the ANR task classes compile their update and delete statements
 * against. It also holds an updater and a deleter that are built on that same database.
 */
package app.analytics.engagement;

import app.resources.AnrStatsDeleter;
import app.resources.AnrStatsUpdater;
import app.resources.CleanupSqlStatement;
import androidx.room.RoomDatabase;
import com.zoho.zennonix.core.ZennonixDB;

public final class AnrStatsDao {
    public final RoomDatabase database;
    public final AnrStatsUpdater anrStatsUpdater;
    public final AnrStatsDeleter anrStatsDeleter;

    public AnrStatsDao(ZennonixDB sqlDatabase) {
        this.database = sqlDatabase;
        this.anrStatsUpdater = new AnrStatsUpdater(sqlDatabase, 6);
        this.anrStatsDeleter = new AnrStatsDeleter(sqlDatabase, 6);
        new CleanupSqlStatement(sqlDatabase, 15);
        new CleanupSqlStatement(sqlDatabase, 16);
        new CleanupSqlStatement(sqlDatabase, 17);
    }
}
