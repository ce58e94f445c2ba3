package com.zoho.accounts.clientframework.database;

import app.resources.CallDispatcher;
import app.resources.CleanupSqlStatement;
import resources.DeletionAdapter;
import resources.InsertAdapter;
import app.resources.ResourceWrapper;
import resources.SchemaDelegate;
import app.tasks.j_2;
import app.tasks.t_2;

import android.content.Context;

import g3.b_2;
import g3.d;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile lets the unlocked reads in t() and s() see a fully built object published by
     * another thread.
     */
    public volatile CallDispatcher _tookenDao;

    public volatile   ResourceWrapper _appuserDao;

    @Override
    public final j_2 f() {
        final  HashMap _typeConvertersMap = new HashMap<>(0);
        final  HashMap _autoMigrationSpecsMap = new HashMap<>(0);
        return new j_2(this, _typeConvertersMap,  _autoMigrationSpecsMap, "APPUSER","IAMOAuthTokens");
    }

    @Override
    public final d g(final c3.d config) {
        final t_2 _openCallback = new t_2(config, new SchemaDelegate(this), "b66c1da513ede80e6044a94613b73fc0", "4e7174b431260261d7b362a6765d3d3a");

        final Context context = config.a;
        na.g.e(context, "context");

        final String databaseName = config.b;
        final b_2 loggingHelper = new b_2(context,databaseName,_openCallback, false, false);
        return config.c.d(loggingHelper);
    }

    @Override
    public final List h(final Map autoMigrationSpecs) {

        // No auto-migrations are supplied; the set returned by j() is empty as well.
        return Arrays.asList(new d3.a_2[0]);
    }

    @Override
    public final Set j() {
        final  Set _requiredAutoMigrationSpecs = new HashSet<>();
        return _requiredAutoMigrationSpecs;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> k() {
        final   HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Neither DAO class has type converters.
        _typeConvertersMap.put( ResourceWrapper.class, Collections.<Class<?>>emptyList());

        _typeConvertersMap.put(CallDispatcher.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final ResourceWrapper s() {
        if (_appuserDao != null) {

            return _appuserDao;
        } else {
            // Both accessors lock on this. The second null check inside the lock stops two racing
            // threads from each building an object.
            synchronized (this) {
                if (_appuserDao == null) {
                    // Fields are filled on a local before it is published to the volatile field,
                    // so no reader sees a half-filled wrapper.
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
