package state;

/** When the remote config last changed a kiosk setting (epoch seconds); PermissionLogsSettingsHandler sets it. */
public final class SyncState {
    public static long lastUpdatedAt;

    private SyncState() {
    }
}
