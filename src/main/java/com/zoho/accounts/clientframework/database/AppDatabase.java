package com.zoho.accounts.clientframework.database;

import app.resources.CallDispatcher;
import app.resources.ResourceWrapper;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Each accessor returns one object per database, built on first use.
 */
public abstract class AppDatabase extends RoomDatabase {
    public AppDatabase() {
     }

    public abstract CallDispatcher t();

    public abstract ResourceWrapper s();

    /** Called by the schema delegate when the file is open: starts tracking table changes. */
    public void onOpened(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }
}
