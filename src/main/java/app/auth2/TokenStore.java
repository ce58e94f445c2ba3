/*
 * Owns the Room database of app users and loads stored credentials by portal id. getInstance
 * builds the database once and creates the singleton. loadCredentials reads through the static
 * database field, so getInstance must have run first. cachedInstance is a separate instance that
 * CustomTabsConnection creates without building the database.
 */
package app.auth2;

import android.content.Context;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.migrations.AppMigration;
import app.resources.TokenCredentials;

import com.zoho.accounts.clientframework.database.AppDatabase;
import androidx.room.Room;

public final class TokenStore {

    public static final Object lock = new Object();
    public static TokenStore instance;
    public static TokenStore cachedInstance;

    public static AppDatabase database;

    /**
     * The database is built on the application context so it outlives any activity. Main-thread
     * queries are allowed, and a schema version with no registered migration path is recreated
     * empty, losing its rows.
     */
    public static void buildDatabase(Context context) {
        RoomDatabase.Builder builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "iam-internal-client-portal-oauthlib.db");

        builder.allowMainThreadQueries();
        builder.fallbackToDestructiveMigration();

        // Explicit migrations cover version 1 to 2 and version 2 to 3.
        builder.addMigrations(new AppMigration(1, 2, 9));
        builder.addMigrations(new AppMigration(2, 3, 10));

        database = (AppDatabase) builder.build();
    }

    /**
     * The synchronized method and the inner lock both guard creation, and the second null check
     * means a caller that waited never builds the database a second time.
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

    /**
     * Returns null when no row matches, and reads only the first row when several match. A null
     * key is bound as SQL NULL, and since portalId = NULL is never true in SQL, it also yields
     * null.
     */
    public TokenCredentials loadCredentials(String key) {
        TokenCredentials claims = null;

        RoomDatabase supportDB = (RoomDatabase) database.s().primary;
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM APPUSER WHERE portalId = ?", 1);

        if (key == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, key);
        }

        supportDB.assertNotMainThread();

        Cursor cursor = DBUtil.query(supportDB, sqlQuery, false, null);

        try {
            // A missing column throws before any row is read; the finally block still closes the
            // cursor and releases the query.
            int columnAccess = CursorUtil.getColumnIndexOrThrow(cursor, "portalId");
            int columnRefresh = CursorUtil.getColumnIndexOrThrow(cursor, "CLIENT_ID");
            int columnScopes = CursorUtil.getColumnIndexOrThrow(cursor, "CLIENT_SECRET");

            if (cursor.moveToFirst()) {
                claims = new TokenCredentials();

                // Each column is copied only when it is non-null, so SQL NULL stays a Java null.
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
            cursor.close();
            sqlQuery.release();
        }

        return claims;
    }
}
