/*
 * Room implementation of AppDatabase for the APPUSER and IAMOAuthTokens tables. Each of its two
 * DAO objects is created once, lazily, with double-checked locking on a volatile field. The insert
 * adapter and cleanup statement it stores there are the ones OAuthClient casts back out of the DAO
 * fields. createOpenHelper connects SchemaDelegate to the configured SQLite factory, and
 * clearAllTables empties both tables in one transaction. No auto-migrations are supplied.
 */
package com.zoho.accounts.clientframework.database;

import app.resources.CallDispatcher;
import app.resources.CleanupSqlStatement;
import resources.DeletionAdapter;
import resources.InsertAdapter;
import app.resources.ResourceWrapper;
import resources.SchemaDelegate;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile so that the unsynchronized first read in t() sees a fully constructed object.
     */
    public volatile CallDispatcher _tookenDao;

    public volatile   ResourceWrapper _appuserDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final  HashMap _typeConvertersMap = new HashMap<>(0);
        final  HashMap _autoMigrationSpecsMap = new HashMap<>(0);
        // Tracks changes on exactly these two tables, with both extra maps empty.
        return new InvalidationTracker(this, _typeConvertersMap,  _autoMigrationSpecsMap, "APPUSER","IAMOAuthTokens");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // SchemaDelegate receives this database and supplies the create and open callbacks that
        // RoomOpenHelper runs.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new SchemaDelegate(this), "b66c1da513ede80e6044a94613b73fc0", "4e7174b431260261d7b362a6765d3d3a");

        final Context context = config.context;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");

        final String databaseName = config.name;
        final SupportSQLiteOpenHelper.Configuration loggingHelper = new SupportSQLiteOpenHelper.Configuration(context,databaseName,_openCallback, false, false);
        return config.sqliteOpenHelperFactory.create(loggingHelper);
    }

    @Override
    public final List getAutoMigrations(final Map autoMigrationSpecs) {

        // No auto-migrations are supplied; the set returned by getRequiredAutoMigrationSpecs() is empty as well.
        return Arrays.asList(new androidx.room.migration.Migration[0]);
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        final  Set _requiredAutoMigrationSpecs = new HashSet<>();
        return _requiredAutoMigrationSpecs;
    }

    /**
     * Each DAO type is registered with an empty list of required converters.
     */
    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final   HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put( ResourceWrapper.class, Collections.<Class<?>>emptyList());

        _typeConvertersMap.put(CallDispatcher.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    /**
     * Must run off the main thread. The finally block always ends the transaction and forces a
     * full WAL checkpoint. VACUUM runs only when no transaction is still open, since SQLite
     * refuses VACUUM inside one.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `APPUSER`");
            _db.execSQL("DELETE FROM `IAMOAuthTokens`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final ResourceWrapper s() {
        if (_appuserDao != null) {

            return _appuserDao;
        } else {
            synchronized (this) {
                if (_appuserDao == null) {
                    ResourceWrapper appuserDao = new ResourceWrapper();
                    appuserDao.primary = this;
                    appuserDao.secondary = new InsertAdapter(this, 0);
                    new DeletionAdapter(this, 0);
                    appuserDao.extra = new CleanupSqlStatement(this, 0);
                    _appuserDao = appuserDao;
                }
                return _appuserDao;
            }

        }
    }

    @Override
    public final CallDispatcher t() {
        if (_tookenDao != null) {
            return _tookenDao;
        } else {
            synchronized (this) {
                if (_tookenDao == null) {
                    _tookenDao= new CallDispatcher(this);
                }
                return _tookenDao;
            }

        }
    }
}
