package app.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import resources.SchemaDelegate;

/**
 * Steps of the accounts database; kind picks the step. Kind 9 (1 to 2) adds the enhancedVersion
 * column to IAMOAuthTokens; kind 10 (2 to 3) adds APPUSER, where each portal's client id and
 * secret are kept since they come encrypted with the redirect.
 */
public final class AppMigration extends Migration {
    public final int kind;

    public AppMigration(int startVersion, int endVersion, int kind) {
        super(startVersion, endVersion);
        this.kind = kind;
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        switch (kind) {
            case 9:
                db.execSQL("ALTER TABLE `IAMOAuthTokens` ADD COLUMN `enhancedVersion` INTEGER NOT NULL DEFAULT 0");
                return;
            case 10:
                db.execSQL(SchemaDelegate.CREATE_APPUSER);
                return;
            default:
                throw new IllegalStateException("No migration of kind " + kind);
        }
    }
}
