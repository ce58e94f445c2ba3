/*
 * Room's open helper uses this delegate for the accounts file. It creates both tables on a new
 * database and drops them when the schema is rebuilt. It passes every open on to the AppDatabase
 * and checks the tables against the expected column layout. The CREATE strings, the column maps in
 * onValidateSchema and InsertAdapter's INSERT statements describe the same columns, so changing
 * one means changing all three.
 */
package resources;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zoho.accounts.clientframework.database.AppDatabase;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Schema of the accounts database (version 3): APPUSER holds each portal's client id and secret,
 * IAMOAuthTokens each portal's tokens. Creates, drops and checks the two tables.
 */
public final class SchemaDelegate extends RoomOpenHelper.Delegate {
    /**
     * Both tables key on portalId, so InsertAdapter's INSERT OR REPLACE keeps at most one row per
     * portal in each table.
     */
    public static final String CREATE_APPUSER = "CREATE TABLE IF NOT EXISTS `APPUSER` (`portalId` TEXT NOT NULL, `CLIENT_ID` TEXT, `CLIENT_SECRET` TEXT, PRIMARY KEY(`portalId`))";
    public static final String CREATE_TOKENS = "CREATE TABLE IF NOT EXISTS `IAMOAuthTokens` (`portalId` TEXT NOT NULL, `token` TEXT, `refreshToken` TEXT, `scopes` TEXT, `expiry` INTEGER NOT NULL, `enhancedVersion` INTEGER NOT NULL, PRIMARY KEY(`portalId`))";

    public final AppDatabase database;

    public SchemaDelegate(AppDatabase database) {
        // Room compares this version with the one stored in the file to decide between creating
        // and migrating.
        super(3);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL(CREATE_APPUSER);
        db.execSQL(CREATE_TOKENS);
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Every stored client secret and token is lost with these tables.
        db.execSQL("DROP TABLE IF EXISTS `APPUSER`");
        db.execSQL("DROP TABLE IF EXISTS `IAMOAuthTokens`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        database.onOpened(db);
    }

    /** Compares each table as found on disk with the one the entities describe. */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> appUser = new HashMap<>();
        // Column arguments are the name, the type, not-null, the position in the primary key (1
        // for portalId, 0 for the rest) and no default value.
        appUser.put("portalId", new TableInfo.Column("portalId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        appUser.put("CLIENT_ID", new TableInfo.Column("CLIENT_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        appUser.put("CLIENT_SECRET", new TableInfo.Column("CLIENT_SECRET", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        RoomOpenHelper.ValidationResult result = check(db, new TableInfo("APPUSER", appUser, new HashSet<>(), new HashSet<>()));
        // Returning here leaves IAMOAuthTokens unchecked, so the message names only the first
        // table that differs.
        if (!result.isValid) {
            return result;
        }
        HashMap<String, TableInfo.Column> tokens = new HashMap<>();
        tokens.put("portalId", new TableInfo.Column("portalId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        tokens.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        tokens.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        tokens.put("scopes", new TableInfo.Column("scopes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Not-null here matches the NOT NULL on expiry and enhancedVersion in CREATE_TOKENS.
        tokens.put("expiry", new TableInfo.Column("expiry", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        tokens.put("enhancedVersion", new TableInfo.Column("enhancedVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        return check(db, new TableInfo("IAMOAuthTokens", tokens, new HashSet<>(), new HashSet<>()));
    }

    private static RoomOpenHelper.ValidationResult check(SupportSQLiteDatabase db, TableInfo expected) {
        TableInfo found = TableInfo.read(db, expected.name);
        // Any difference in columns, types, nullability or key positions fails the check, and the
        // message shows both layouts.
        if (!expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(false, expected.name + "(" + expected.name + ").\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
