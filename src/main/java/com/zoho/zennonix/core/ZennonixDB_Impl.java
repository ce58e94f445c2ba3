/*
 * Defines the Room database behind ZennonixDB at schema version 11, with five tables: CrashStats,
 * NonFatalStats, EngagementStats, FeedbackEntity and AttachmentEntity. Room calls
 * createOpenHelper, which wraps a Schema delegate in a RoomOpenHelper. The delegate creates the
 * tables on a fresh file and checks every table's columns on open. MIGRATION_10_11 upgrades a
 * version 10 file by adding only the two feedback tables. When the file opens, Schema.onOpen hands
 * it to ZennonixDB.onOpened, which starts the invalidation tracker built here. Each DAO is built
 * on its first request and then reused.
 */
package com.zoho.zennonix.core;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.analytics.engagement.CrashStatsDao;
import app.analytics.engagement.NonFatalStatsDao;
import app.analytics.sync.EngagementDao;
import app.kiosk.feedback.AttachmentDao;
import app.kiosk.feedback.FeedbackDao;

/**
 * The database as Room builds it: schema version 11 with the CrashStats, NonFatalStats, EngagementStats,
 * FeedbackEntity and AttachmentEntity tables; version 10 lacked the last two.
 */
public final class ZennonixDB_Impl extends ZennonixDB {
    /**
     * These CREATE statements are the single source of each table's shape, and the validation in
     * Schema must describe the same columns, types and NOT NULL flags, or opening the file fails.
     */
    static final String CREATE_CRASH_STATS = "CREATE TABLE IF NOT EXISTS `CrashStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, "
            + "`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `crashJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, "
            + "`sessionStartTime` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `firstAttemptTimestamp` INTEGER NOT NULL, `lastAttemptTimestamp` INTEGER NOT NULL)";
    static final String CREATE_NON_FATAL_STATS = "CREATE TABLE IF NOT EXISTS `NonFatalStats` (`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, "
            + "`sessionId` INTEGER NOT NULL, `rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nonFatalJson` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, "
            + "`sessionStartTime` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `firstAttemptTimestamp` INTEGER NOT NULL, `lastAttemptTimestamp` INTEGER NOT NULL)";
    static final String CREATE_ENGAGEMENT_STATS = "CREATE TABLE IF NOT EXISTS `EngagementStats` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "`data` TEXT NOT NULL, `syncFailedCounter` INTEGER NOT NULL, `sessionStartTime` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, "
            + "`firstAttemptTimestamp` INTEGER NOT NULL, `lastAttemptTimestamp` INTEGER NOT NULL)";

    /**
     * The feedback statements run both in createAllTables and in MIGRATION_10_11, so a fresh
     * install and an upgraded version 10 file end up with identical tables.
     */
    static final String CREATE_FEEDBACK = "CREATE TABLE IF NOT EXISTS `FeedbackEntity` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "`deviceRowId` INTEGER NOT NULL, `userRowId` INTEGER NOT NULL, `feedInfo` TEXT NOT NULL, `guestId` TEXT NOT NULL, "
            + "`feedId` INTEGER NOT NULL, `syncFailedCounter` INTEGER NOT NULL)";
    static final String CREATE_ATTACHMENT = "CREATE TABLE IF NOT EXISTS `AttachmentEntity` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "`feedbackRowId` INTEGER NOT NULL, `filePath` TEXT NOT NULL, `type` INTEGER NOT NULL, `syncFailedCounter` INTEGER NOT NULL)";

    /** Version 10 to 11: the feedback tables. */
    public static final androidx.room.migration.Migration MIGRATION_10_11 = new androidx.room.migration.Migration(10, 11) {
        // Only the two feedback tables are added; the three older tables are left as version 10
        // had them, since their columns did not change.
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // IF NOT EXISTS in the statement keeps the migration from failing when a table is
            // already present.
            db.execSQL(CREATE_FEEDBACK);
            db.execSQL(CREATE_ATTACHMENT);
        }
    };

    /**
     * The DAO fields are volatile so the unlocked first check in each accessor sees a fully built
     * object that another thread published.
     */
    private volatile CrashStatsDao crashStatsDao;
    private volatile NonFatalStatsDao nonFatalStatsDao;
    private volatile EngagementDao engagementDao;
    private volatile FeedbackDao feedbackDao;
    private volatile AttachmentDao attachmentDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The version comes from Schema (11); Room compares the two hashes with the one stored in
        // the file and uses the registered migrations when the stored version differs.
        RoomOpenHelper callback = new RoomOpenHelper(config, new Schema(this), "5f0c7d3e1a2b4c6d8e9f0a1b2c3d4e5f", "0e1d2c3b4a5f6e7d8c9b0a1f2e3d4c5b");
        Context context = config.context;
        // config.name is the file name Room was given, zennonix-core.db when the database is built
        // through getInstance.
        return config.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, config.name, callback, false, false));
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean there are no shadow tables or views; only writes to these five
        // table names notify observers.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "CrashStats", "NonFatalStats", "EngagementStats",
                "FeedbackEntity", "AttachmentEntity");
    }

    @Override
    public void clearAllTables() {
        // This throws when called on the main thread, since the deletes and VACUUM block on disk
        // work.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        // All five deletes share one transaction: either every table is emptied or, on failure,
        // none is.
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `CrashStats`");
            db.execSQL("DELETE FROM `NonFatalStats`");
            db.execSQL("DELETE FROM `EngagementStats`");
            db.execSQL("DELETE FROM `FeedbackEntity`");
            db.execSQL("DELETE FROM `AttachmentEntity`");
            super.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, endTransaction rolls the deletes back,
            // and the cleanup below still runs.
            super.endTransaction();
            // The checkpoint moves the write-ahead log into the main file first, so VACUUM can
            // then shrink a file that already holds the deletions.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller holds an
            // outer one.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List getAutoMigrations(Map autoMigrationSpecs) {
        // There are no automatic migrations; the one upgrade path is MIGRATION_10_11, which
        // getInstance registers.
        return Arrays.asList(new androidx.room.migration.Migration[0]);
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Every column is a plain INTEGER or TEXT, so each DAO is registered with an empty
        // converter list.
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        converters.put(CrashStatsDao.class, Collections.<Class<?>>emptyList());
        converters.put(NonFatalStatsDao.class, Collections.<Class<?>>emptyList());
        converters.put(EngagementDao.class, Collections.<Class<?>>emptyList());
        converters.put(FeedbackDao.class, Collections.<Class<?>>emptyList());
        converters.put(AttachmentDao.class, Collections.<Class<?>>emptyList());
        return converters;
    }

    @Override
    public CrashStatsDao crashStatsDao() {
        // This is double-checked locking: the unlocked test keeps later calls cheap, and the
        // second test under the lock ensures that two racing threads build only one DAO.
        if (crashStatsDao == null) {
            // All five accessors lock on the database itself, so building one DAO briefly blocks
            // the others.
            synchronized (this) {
                if (crashStatsDao == null) {
                    crashStatsDao = new CrashStatsDao(this);
                }
            }
        }
        return crashStatsDao;
    }

    @Override
    public NonFatalStatsDao nonFatalStatsDao() {
        if (nonFatalStatsDao == null) {
            synchronized (this) {
                if (nonFatalStatsDao == null) {
                    nonFatalStatsDao = new NonFatalStatsDao(this);
                }
            }
        }
        return nonFatalStatsDao;
    }

    @Override
    public EngagementDao engagementDao() {
        if (engagementDao == null) {
            synchronized (this) {
                if (engagementDao == null) {
                    engagementDao = new EngagementDao(this);
                }
            }
        }
        return engagementDao;
    }

    @Override
    public FeedbackDao feedbackDao() {
        if (feedbackDao == null) {
            synchronized (this) {
                if (feedbackDao == null) {
                    feedbackDao = new FeedbackDao(this);
                }
            }
        }
        return feedbackDao;
    }

    @Override
    public AttachmentDao attachmentDao() {
        if (attachmentDao == null) {
            synchronized (this) {
                if (attachmentDao == null) {
                    attachmentDao = new AttachmentDao(this);
                }
            }
        }
        return attachmentDao;
    }

    /** Creates, drops and checks the five tables. */
    static final class Schema extends RoomOpenHelper.Delegate {
        private final ZennonixDB database;

        Schema(ZennonixDB database) {
            // This version must equal the migration's target (11), or Room finds no path from a
            // version 10 file.
            super(11);
            this.database = database;
        }

        @Override
        public void createAllTables(SupportSQLiteDatabase db) {
            db.execSQL(CREATE_CRASH_STATS);
            db.execSQL(CREATE_NON_FATAL_STATS);
            db.execSQL(CREATE_ENGAGEMENT_STATS);
            db.execSQL(CREATE_FEEDBACK);
            db.execSQL(CREATE_ATTACHMENT);
        }

        @Override
        public void dropAllTables(SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `CrashStats`");
            db.execSQL("DROP TABLE IF EXISTS `NonFatalStats`");
            db.execSQL("DROP TABLE IF EXISTS `EngagementStats`");
            db.execSQL("DROP TABLE IF EXISTS `FeedbackEntity`");
            db.execSQL("DROP TABLE IF EXISTS `AttachmentEntity`");
        }

        /**
         * Nothing extra is needed on first creation, because createAllTables already built the
         * five tables.
         */
        @Override
        public void onCreate(SupportSQLiteDatabase db) {
        }

        @Override
        public void onOpen(SupportSQLiteDatabase db) {
            // Without this call mDatabase would stay unset and the invalidation tracker would
            // never start, so observers would miss table changes.
            database.onOpened(db);
        }

        @Override
        public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            // Tables are checked in order and the first mismatch is returned at once, so later
            // tables go unchecked.
            HashMap<String, TableInfo.Column> crash = columns("deviceRowId", "userRowId", "crashJson", "syncFailedCounter",
                    "sessionStartTime", "retryCount", "firstAttemptTimestamp", "lastAttemptTimestamp");
            RoomOpenHelper.ValidationResult result = check(db, new TableInfo("CrashStats", crash, new HashSet<>(), new HashSet<>()));
            if (!result.isValid) {
                return result;
            }
            HashMap<String, TableInfo.Column> nonFatal = columns("deviceRowId", "userRowId", "sessionId", "nonFatalJson", "syncFailedCounter",
                    "sessionStartTime", "retryCount", "firstAttemptTimestamp", "lastAttemptTimestamp");
            result = check(db, new TableInfo("NonFatalStats", nonFatal, new HashSet<>(), new HashSet<>()));
            if (!result.isValid) {
                return result;
            }
            HashMap<String, TableInfo.Column> engagement = columns("data", "syncFailedCounter", "sessionStartTime", "retryCount",
                    "firstAttemptTimestamp", "lastAttemptTimestamp");
            // columns() types "data" as INTEGER because the name does not end in "Json"; this put
            // overwrites it with the TEXT type the CREATE statement uses.
            engagement.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            result = check(db, new TableInfo("EngagementStats", engagement, new HashSet<>(), new HashSet<>()));
            if (!result.isValid) {
                return result;
            }
            HashMap<String, TableInfo.Column> feedback = columns("deviceRowId", "userRowId", "feedId", "syncFailedCounter");
            // feedInfo and guestId are TEXT without the "Json" suffix, so they are added here
            // instead of being passed to columns(), which would type them INTEGER.
            feedback.put("feedInfo", new TableInfo.Column("feedInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            feedback.put("guestId", new TableInfo.Column("guestId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            result = check(db, new TableInfo("FeedbackEntity", feedback, new HashSet<>(), new HashSet<>()));
            if (!result.isValid) {
                return result;
            }
            HashMap<String, TableInfo.Column> attachment = columns("feedbackRowId", "type", "syncFailedCounter");
            // filePath is TEXT, added by hand for the same reason; feedbackRowId and type are
            // INTEGER and come from columns().
            attachment.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            return check(db, new TableInfo("AttachmentEntity", attachment, new HashSet<>(), new HashSet<>()));
        }

        /** The rowId key and the given NOT NULL columns; names ending in "Json" are TEXT, the rest INTEGER. */
        private static HashMap<String, TableInfo.Column> columns(String... names) {
            HashMap<String, TableInfo.Column> columns = new HashMap<>();
            // Key position 1 with notNull true matches "INTEGER PRIMARY KEY AUTOINCREMENT NOT
            // NULL"; every other column uses position 0, meaning it is not part of the key.
            columns.put("rowId", new TableInfo.Column("rowId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            for (String name : names) {
                // For example, "crashJson" becomes TEXT and "retryCount" becomes INTEGER, both NOT
                // NULL with no default value.
                columns.put(name, new TableInfo.Column(name, name.endsWith("Json") ? "TEXT" : "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            }
            return columns;
        }

        private static RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase db, TableInfo expected) {
            // TableInfo.read reads the table's actual columns from the open file, and a missing
            // table reads back with no columns.
            TableInfo found = TableInfo.read(db, expected.name);
            // The comparison covers columns, foreign keys and indices; the expected sets of
            // foreign keys and indices are empty, so a table that gained either would fail.
            if (!expected.equals(found)) {
                // When a table fails, Room refuses to open the file and shows this text, which
                // lists both the expected and the found layout.
                return new RoomOpenHelper.ValidationResult(false, expected.name + "(" + expected.name + ").\n Expected:\n" + expected + "\n Found:\n" + found);
            }
            return new RoomOpenHelper.ValidationResult(true, null);
        }
    }
}
