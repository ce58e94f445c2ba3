/*
 * Creates and migrates the SQLite database that holds analytics, crash, feedback and related
 * records. Each table's CREATE statement is kept in a field, so onCreate and onUpgrade run the
 * same SQL. A fresh install builds all twelve tables. An upgrade drops and rebuilds the record
 * tables, which discards their rows, but it keeps the device and user info tables when the old
 * schema is version 7 or later.
 */
package com.zoho.zanalytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * This is a SQLite Helper Class
 */

public class SqliteHelper extends SQLiteOpenHelper {

    private static final String NAME = "crazy_db";
    /**
     * Raising this number makes the framework call onUpgrade with the stored version as
     * oldVersion, and that value decides how uinfo and dinfo are migrated.
     */
    private static final int VERSION = 11;

    public String dinfoTableSql =
            "CREATE TABLE dinfo (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "udid TEXT," +
                    "osversion TEXT, " +
                    "libversion TEXT, " +
                    "apprelease TEXT," +
                    "appversion TEXT," +
                    "serviceprovider TEXT," +
                    "jp_id TEXT)";

    /**
     * onUpgrade applies uinfoSyncedAlterSql only for old versions 7 to 9; fresh installs and
     * rebuilds from older versions get the synced column from this definition.
     */
    public String uinfoTableSql =
            "CREATE TABLE uinfo (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "emailid TEXT," +
                    "anonymous TEXT," +
                    "donttrack TEXT," +
                    "should_send_crash TEXT," +
                    "iscurrent TEXT," +
                    "dclispfx TEXT," +
                    "dclpfx TEXT," +
                    "dclbd TEXT," +
                    "jp_id TEXT," +
                    "synced TEXT DEFAULT 'true'" +
                    ") ";

    /**
     * The session, event, screen and api tables share one shape: device and user row ids plus a
     * single info text column.
     */
    public String sessionTableSql =
            "CREATE TABLE session (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "d_id INTEGER," +
                    "u_id INTEGER," +
                    "sessioninfo TEXT)";

    public String eventTableSql =
            "CREATE TABLE event (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "d_id INTEGER," +
                    "u_id INTEGER," +
                    "eventinfo TEXT)";

    public String screenTableSql =
            "CREATE TABLE screen (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "d_id INTEGER," +
                    "u_id INTEGER," +
                    "screeninfo TEXT)";

    public String apiTableSql =
            "CREATE TABLE api (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "d_id INTEGER," +
                    "u_id INTEGER," +
                    "apiinfo TEXT)";

    /**
     * Unlike the record tables, this table has no d_id or u_id columns.
     */
    public String apisToTrackTableSql =
            "CREATE TABLE apistotrack (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "api_id TEXT," +
                    "api_name TEXT," +
                    "api_type TEXT," +
                    "api_url TEXT," +
                    "api_param_key TEXT," +
                    "api_param_value TEXT)";

    public String crashTableSql =
            "CREATE TABLE crash (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "d_id INTEGER," +
                    "u_id INTEGER," +
                    "crash_info TEXT,"+
                    "stacktrace TEXT"+
                    ")";

    public String nonFatalTableSql =
            "CREATE TABLE nonfatal (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "d_id INTEGER," +
                    "u_id INTEGER," +
                    "crash_info TEXT,"+
                    "stacktrace TEXT"+
                    ")";

    /**
     * Keyed by the text updateid rather than an autoincrement id, so inserting an updateid that
     * already exists violates the primary key.
     */
    public String appUpdateTableSql =
            "CREATE TABLE appupdate (" +
                    "updateid TEXT PRIMARY KEY, " +
                    "updatetitle TEXT," +
                    "metadata TEXT,"+
                    "feature TEXT,"+
                    "option TEXT,"+
                    "version TEXT,"+
                    "reminder TEXT,"+
                    "store_url TEXT"+
                    ")";

    public String sentimentTableSql =
            "CREATE TABLE sentiment (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "feedid TEXT," +
                    "infoJSON TEXT,"+
                    "attachments TEXT,"+
                    "logs TEXT,"+
                    "dyns TEXT,"+
                    "dinfoid TEXT,"+
                    "uinfoid TEXT,"+
                    "guestid TEXT,"+
                    "isAnon TEXT"+
                    ")";

    /**
     * SQLite accepts adding a NOT NULL column only when it has a default, and every existing row
     * receives 'true'.
     */
    public String uinfoSyncedAlterSql =
            "ALTER TABLE uinfo ADD synced TEXT NOT NULL DEFAULT 'true'";
    public String alviTiaTableSql =
            "CREATE TABLE alvitia ("+
                    "zennonix_id TEXT,"+
                    "appidentifier TEXT,"+
                    "appname TEXT,"+
                    "appicon TEXT,"+
                    "appdesc TEXT,"+
                    "apptype INTEGER"+
                    ")";

    public SqliteHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // All the statements share one try block, so a failure is logged and every later CREATE is
        // skipped, which leaves those tables absent.
        try{
            sqLiteDatabase.execSQL(dinfoTableSql);
            sqLiteDatabase.execSQL(uinfoTableSql);
            sqLiteDatabase.execSQL(sessionTableSql);
            sqLiteDatabase.execSQL(eventTableSql);
            sqLiteDatabase.execSQL(screenTableSql);
            sqLiteDatabase.execSQL(apiTableSql);
            sqLiteDatabase.execSQL(crashTableSql);
            sqLiteDatabase.execSQL(nonFatalTableSql);
            sqLiteDatabase.execSQL(appUpdateTableSql);
            sqLiteDatabase.execSQL(sentimentTableSql);
            sqLiteDatabase.execSQL(apisToTrackTableSql);
            sqLiteDatabase.execSQL(alviTiaTableSql);
        }catch (Exception e){Utils.printErrorLog(e);}
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // These tables are dropped on every upgrade; their rows are lost, and they are recreated
        // empty below.
        ArrayList<String> tableList = new ArrayList<>();

        tableList.add("api");
        tableList.add("crash");
        tableList.add("event");
        tableList.add("nonfatal");
        tableList.add("screen");
        tableList.add("session");
        tableList.add("appupdate");
        tableList.add("sentiment");
        tableList.add("apistotrack");
        tableList.add("alvitia");
        // From version 7 onward, uinfo and dinfo survive upgrades, so the stored device and user
        // info is kept.
        if(oldVersion<7){
            tableList.add("uinfo");
            tableList.add("dinfo");
        }

        // Legacy table names are dropped as well; IF EXISTS makes this harmless when they never
        // existed.
        tableList.add("crazy_session");
        tableList.add("crazy_event");
        tableList.add("crazy_screens");
        tableList.add("crazy_api");
        tableList.add("crazy_crash");
        tableList.add("crazy_non_fatal_crash");

        for(String table : tableList){
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + table);
        }

        // Example: old version 8 drops sixteen tables, adds synced to uinfo, then recreates ten;
        // old version 5 drops eighteen tables and recreates all twelve.
        if(oldVersion<7){
            sqLiteDatabase.execSQL(dinfoTableSql);
            sqLiteDatabase.execSQL(uinfoTableSql);
        } else if (oldVersion < 10) {
            sqLiteDatabase.execSQL(uinfoSyncedAlterSql);
        }

        // Unlike in onCreate, these statements are not wrapped in a try block, so a failure
        // propagates out of onUpgrade.
        sqLiteDatabase.execSQL(sessionTableSql);
        sqLiteDatabase.execSQL(eventTableSql);
        sqLiteDatabase.execSQL(screenTableSql);
        sqLiteDatabase.execSQL(apiTableSql);
        sqLiteDatabase.execSQL(crashTableSql);
        sqLiteDatabase.execSQL(nonFatalTableSql);
        sqLiteDatabase.execSQL(appUpdateTableSql);
        sqLiteDatabase.execSQL(sentimentTableSql);
        sqLiteDatabase.execSQL(apisToTrackTableSql);
        sqLiteDatabase.execSQL(alviTiaTableSql);
    }
}
