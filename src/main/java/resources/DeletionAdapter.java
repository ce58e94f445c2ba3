/*
 * Room adapter whose SQL and bindings both depend on kind, which is fixed at construction: 0
 * deletes from APPUSER, 1 deletes from IAMOAuthTokens, and any other value updates an
 * IAMOAuthTokens row, each matched by portalId. createQuery and bind switch on the same kind, so
 * the entity passed in must be the type that kind casts to.
 */
package resources;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.resources.AuthToken;
import app.resources.TokenCredentials;

/**
 * Deletes or updates rows of the accounts database by portal id: kind 0 deletes an APPUSER row,
 * kind 1 an IAMOAuthTokens row, and kind 2 updates an IAMOAuthTokens row.
 */
public final class DeletionAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    public final int kind;

    public DeletionAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // Any kind other than 0 or 1 gets the update statement.
        switch (kind) {
            case 0:
                return "DELETE FROM `APPUSER` WHERE `portalId` = ?";
            case 1:
                return "DELETE FROM `IAMOAuthTokens` WHERE `portalId` = ?";
            default:
                return "UPDATE OR ABORT `IAMOAuthTokens` SET `portalId` = ?,`token` = ?,`refreshToken` = ?,`scopes` = ?,`expiry` = ?,`enhancedVersion` = ? WHERE `portalId` = ?";
        }
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 0:
                // Kind 0 expects a TokenCredentials entity and binds its token to the single
                // placeholder.
                InsertAdapter.bindText(statement, 1, ((TokenCredentials) entity).token);
                return;
            case 1:
                InsertAdapter.bindText(statement, 1, ((AuthToken) entity).portalId);
                return;
            default:
                // Parameters 1 to 6 fill the SET list in column order; 7 binds portalId again for
                // the WHERE clause, so the row is found by the same portalId it is set to.
                AuthToken token = (AuthToken) entity;
                InsertAdapter.bindText(statement, 1, token.portalId);
                InsertAdapter.bindText(statement, 2, token.token);
                InsertAdapter.bindText(statement, 3, token.refreshToken);
                InsertAdapter.bindText(statement, 4, token.scopes);
                // expiry and enhancedVersion are bound as integers, the rest as text through
                // InsertAdapter.bindText.
                statement.bindLong(5, token.expiry);
                statement.bindLong(6, token.enhancedVersion);
                InsertAdapter.bindText(statement, 7, token.portalId);
        }
    }
}
