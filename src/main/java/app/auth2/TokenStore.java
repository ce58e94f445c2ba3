package app.auth2;

import android.content.Context;
import android.database.Cursor;

import app.tasks.DatabaseBuilder;
import app.tasks.SupportDatabase;
import app.tasks.SqlQuery;

import app.cursors.CursorColumns;
import app.dbutil.QueryRunner;
import app.migrations.AppMigration;
import app.resources.TokenCredentials;

import com.zoho.accounts.clientframework.database.AppDatabase;

public final class TokenStore {

    public static final Object lock = new Object();
    public static TokenStore instance;
    public static TokenStore cachedInstance;

    public static AppDatabase database;

    /**
     * Builds the static database. loadCredentials reads it, so getInstance must run before any
     * lookup.
     */
    public static void buildDatabase(Context context) {
        DatabaseBuilder builder = com.bumptech.glide.c_2.i(context.getApplicationContext(), AppDatabase.class, "iam-internal-client-portal-oauthlib.db");

        builder.allowMainThreadQueries = true;
        builder.requireMigration = false;
        builder.allowDestructiveMigrationOnDowngrade = true;

        builder.addMigration(new AppMigration(1, 2, 9));
        builder.addMigration(new AppMigration(2, 3, 10));

        database = (AppDatabase) builder.build();
    }

    /**
     * Double-checked under lock, so the database is built once, before the first instance is
     * published.
     */
    public static synchronized TokenStore getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    buildDatabase(context);
                    instance = new TokenStore();
                }
            }
        }
        return instance;
    }

    public static TokenCredentials loadCredentials(String key) {
        TokenCredentials claims = null;

        SupportDatabase supportDB = (SupportDatabase) database.appUserDao().db;
        // At most one row is read, and no match returns null.
        SqlQuery sqlQuery = SqlQuery.acquire(1, "SELECT * FROM APPUSER WHERE portalId = ?");

        // A null key binds SQL NULL, which never matches with =, so the lookup returns null.
        if (key == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, key);
        }

        supportDB.assertNotMainThread();

        Cursor cursor = QueryRunner.query(supportDB, sqlQuery);

        try {
            // Columns map as written: portalId to token, CLIENT_ID to refreshToken and
            // CLIENT_SECRET to scopes.
            int columnAccess = CursorColumns.indexOf(cursor, "portalId");
            int columnRefresh = CursorColumns.indexOf(cursor, "CLIENT_ID");
            int columnScopes = CursorColumns.indexOf(cursor, "CLIENT_SECRET");

            if (cursor.moveToFirst()) {
                claims = new TokenCredentials();

                if (cursor.isNull(columnAccess)) {
                    claims.token = null;
                } else {
                    claims.token = cursor.getString(columnAccess);
                }

                if (cursor.isNull(columnRefresh)) {
                    claims.refreshToken = null;
                } else {
                    claims.refreshToken = cursor.getString(columnRefresh);
                }

                if (cursor.isNull(columnScopes)) {
                    claims.scopes = null;
                } else {
                    claims.scopes = cursor.getString(columnScopes);
                }
            }
        } finally {
            // The cursor and the query are released even when reading throws.
            cursor.close();
            sqlQuery.release();
        }

        return claims;
    }
}
