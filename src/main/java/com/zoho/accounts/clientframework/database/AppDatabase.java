package com.zoho.accounts.clientframework.database;

import app.resources.CallDispatcher;
import app.resources.ResourceWrapper;
import app.tasks.n_2;

/**
 * Each accessor returns one object per database, built on first use.
 */
public abstract class AppDatabase extends n_2 {
    public AppDatabase() {
     }

    public abstract CallDispatcher t();

    public abstract ResourceWrapper s();
}
