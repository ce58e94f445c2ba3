package resources;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.resources.AuthToken;
import app.resources.TokenCredentials;

/**
 * Inserts rows of the accounts database; kind 0 writes an APPUSER row from TokenCredentials, kind
 * 1 an IAMOAuthTokens row from AuthToken. A row for the same portal is replaced, so signing in
 * again to a portal overwrites its earlier session.
 */
public final class InsertAdapter extends EntityInsertionAdapter<Object> {
    public final int kind;

    public InsertAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        if (kind == 0) {
            return "INSERT OR REPLACE INTO `APPUSER` (`portalId`,`CLIENT_ID`,`CLIENT_SECRET`) VALUES (?,?,?)";
        }
        return "INSERT OR REPLACE INTO `IAMOAuthTokens` (`portalId`,`token`,`refreshToken`,`scopes`,`expiry`,`enhancedVersion`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        if (kind == 0) {
            // TokenCredentials keeps the portal id in token, the client id in refreshToken and
            // the client secret in scopes.
            TokenCredentials user = (TokenCredentials) entity;
            bindText(statement, 1, user.token);
            bindText(statement, 2, user.refreshToken);
            bindText(statement, 3, user.scopes);
            return;
        }
        AuthToken token = (AuthToken) entity;
        bindText(statement, 1, token.portalId);
        bindText(statement, 2, token.token);
        bindText(statement, 3, token.refreshToken);
        bindText(statement, 4, token.scopes);
        statement.bindLong(5, token.expiry);
        statement.bindLong(6, token.enhancedVersion);
    }

    static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
