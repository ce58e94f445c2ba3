package com.zoho.zennonix.core;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.analytics.engagement.CrashStatsDao;
import app.analytics.engagement.NonFatalStatsDao;
import app.analytics.sync.EngagementDao;
import app.kiosk.feedback.AttachmentDao;
import app.kiosk.feedback.FeedbackDao;
import androidx.room.Room;

/**
 * The SDK's database (zennonix-core.db): the crash reports (CrashStats, fatal crashes and ANRs),
 * the non-fatal reports (NonFatalStats) and the engagement batches (EngagementStats) kept until
 * the server took them, and the feedback with its attachments until sent. Each accessor returns
 * one DAO per database, built on first use.
 */
public abstract class ZennonixDB extends RoomDatabase {
    private static volatile ZennonixDB instance;

    /** The crash reports. */
    public abstract CrashStatsDao crashStatsDao();

    /** The non-fatal reports. */
    public abstract NonFatalStatsDao nonFatalStatsDao();

    /** The engagement batches (events, cross-promotion clicks). */
    public abstract EngagementDao engagementDao();

    /** The stored feedback. */
    public abstract FeedbackDao feedbackDao();

    /** The stored attachments of the feedback. */
    public abstract AttachmentDao attachmentDao();

    /** The one database of the process, opened on first use. */
    public static ZennonixDB getInstance(Context context) {
        ZennonixDB db = instance;
        if (db == null) {
            synchronized (ZennonixDB.class) {
                db = instance;
                if (db == null) {
                    db = Room.databaseBuilder(context.getApplicationContext(), ZennonixDB.class, "zennonix-core.db")
                            .addMigrations(ZennonixDB_Impl.MIGRATION_10_11).build();
                    instance = db;
                }
            }
        }
        return db;
    }

    /** Called by the open helper when the file is open: starts tracking table changes. */
    public void onOpened(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }
}
