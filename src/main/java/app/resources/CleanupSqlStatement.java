/*
 * Supplies the SQL for one Room shared statement, chosen by the integer index given at
 * construction; the statements update or delete rows in token, user, device, stats, feedback, JWT
 * and work tables.
 */
package app.resources;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class CleanupSqlStatement extends SharedSQLiteStatement {
    /**
     * Fixed per instance, so an instance always compiles the same statement; 0 to 28 pick a case,
     * and any other value, negatives included, gets the default work_spec_id delete.
     */
    public final int queryIndex;

    public CleanupSqlStatement(RoomDatabase database, int queryIndex) {
        super(database);
        this.queryIndex = queryIndex;
    }

    /**
     * Room calls this when it compiles the statement and then reuses the compiled form, so the
     * text must stay the same across calls for one instance.
     */
    @Override
    public final String createQuery() {
        switch (this.queryIndex) {
            case 0:
                return "DELETE FROM APPUSER WHERE portalId = ?";
            case 1:
                // Four placeholders are bound in order: token, scopes, expiry, then portal id.
                return "UPDATE IAMOAuthTokens SET token = ?, scopes = ?, expiry = ? WHERE portalId = ?";
            case 2:
                return "DELETE FROM IAMOAuthTokens WHERE portalId = ?";
            case 3:
                return "UPDATE ZennonixUserInfo SET isCurrent = 0";
            case 4:
                return "UPDATE ZennonixUserInfo SET zennonixUserId = '', zennonixOrgId = '', appVersionId = ''";
            case 5:
                return "DELETE FROM PNStats WHERE syncFailedCounter >= ?";
            case 6:
                return "DELETE FROM PNStats WHERE timeStamp < ?";
            case 7:
                return "UPDATE APPTICSDEVICEINFO SET isAnonDirty = 0, isDirty = 0, isValid = 0, deviceTypeId = -1, timeZoneId = -1, modelId = -1, osVersionId = -1, deviceId = '', anonymousId = '', flagTime = 0";
            case 8:
                return "UPDATE EngagementStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId = ?";
            case 9:
                return "DELETE FROM EngagementStats WHERE rowId = ?";
            case 10:
                return "DELETE FROM EngagementStats WHERE syncFailedCounter >= ?";
            case 11:
                return "DELETE FROM EngagementStats WHERE sessionStartTime < ? AND sessionStartTime != 0";
            case 12:
                // Limits written into the SQL, like 5 here and 3 in case 24, need no binding; the
                // other cleanup deletes take their limit as a parameter.
                return "DELETE FROM EngagementStats WHERE retryCount >= 5";
            case 13:
                // Decrements retryCount without going below zero, so 3 becomes 2 and 0 stays 0,
                // and sets the timestamp in the same statement.
                return "UPDATE EngagementStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp = ? WHERE rowId = ?";
            case 14:
                return "UPDATE EngagementStats SET lastAttemptTimestamp = ? WHERE rowId = ?";
            case 15:
                return "DELETE FROM ANRStats WHERE syncFailedCounter >=?";
            case 16:
                return "DELETE FROM ANRStats WHERE sessionStartTime < ? AND sessionStartTime != 0";
            case 17:
                return "DELETE FROM ANRStats WHERE retryCount >= 5";
            case 18:
                return "DELETE FROM CrashStats WHERE syncFailedCounter >= ?";
            case 19:
                return "DELETE FROM CrashStats WHERE sessionStartTime < ? AND sessionStartTime != 0";
            case 20:
                return "DELETE FROM CrashStats WHERE retryCount >= 5";
            case 21:
                // Uses strictly greater than, so with a bound of 3 a row whose counter is 3 is
                // kept and one at 4 is deleted.
                return "DELETE FROM NonFatalStats WHERE syncFailedCounter > ?";
            case 22:
                return "DELETE FROM NonFatalStats WHERE sessionStartTime < ? AND sessionStartTime != 0";
            case 23:
                return "DELETE FROM NonFatalStats WHERE retryCount >= 5";
            case 24:
                return "DELETE FROM AttachmentEntity WHERE feedbackRowId = ? AND syncFailedCounter >= 3";
            case 25:
                return "DELETE FROM AttachmentEntity where feedbackRowId =?";
            case 26:
                return "DELETE FROM FEEDBACKENTITY where rowId = ?";
            case 27:
                return "DELETE FROM ZennonixJwtInfo";
            case 28:
                // Case 28 matches both work spec id and generation; the default form deletes every
                // generation for that id.
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            default:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
        }
    }
}
