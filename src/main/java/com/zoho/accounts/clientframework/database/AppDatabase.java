package com.zoho.accounts.clientframework.database;

import app.resources.CallDispatcher;
import app.resources.ResourceWrapper;
import androidx.room.RoomDatabase;

/**
 * Each accessor returns one object per database, built on first use.
 */
public abstract class AppDatabase extends RoomDatabase {
    public AppDatabase() {
     }

    public abstract CallDispatcher t();

    public abstract ResourceWrapper s();
}
