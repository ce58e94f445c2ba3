package zennonix.startup;

/**
 * The tracking levels the user can choose in the privacy settings: usage statistics and crash
 * reports on or off, each with or without personal data (PII). The code is what the tracking
 * store keeps: 1-2 usage only, 3-4 both, 5-6 crash reports only, odd with and even without PII,
 * 0 nothing; UNKNOWN (-1) stands for no choice made yet. SettingViewModel reads the order of the
 * constants.
 */
public enum SettingsModel {
    USAGE_AND_CRASH_TRACKING_WITH_PII(3),
    USAGE_AND_CRASH_TRACKING_WITHOUT_PII(4),
    ONLY_CRASH_TRACKING_WITH_PII(5),
    ONLY_CRASH_TRACKING_WITHOUT_PII(6),
    ONLY_USAGE_TRACKING_WITH_PII(1),
    ONLY_USAGE_TRACKING_WITHOUT_PII(2),
    NO_TRACKING(0),
    UNKNOWN(-1);

    public final int code;

    SettingsModel(int code) {
        this.code = code;
    }

    /** The level stored under the code; UNKNOWN when none matches. */
    public static SettingsModel of(int code) {
        for (SettingsModel model : values()) {
            if (model.code == code) {
                return model;
            }
        }
        return UNKNOWN;
    }

    /** Whether crash reports are sent; also before any choice. */
    public boolean isCrashTrackingEnabled() {
        return this == UNKNOWN || this == USAGE_AND_CRASH_TRACKING_WITH_PII || this == USAGE_AND_CRASH_TRACKING_WITHOUT_PII
                || this == ONLY_CRASH_TRACKING_WITH_PII || this == ONLY_CRASH_TRACKING_WITHOUT_PII;
    }

    /** Whether usage statistics (events, screens, sessions) are sent; also before any choice. */
    public boolean isUsageTrackingEnabled() {
        return this == UNKNOWN || this == USAGE_AND_CRASH_TRACKING_WITH_PII || this == USAGE_AND_CRASH_TRACKING_WITHOUT_PII
                || this == ONLY_USAGE_TRACKING_WITH_PII || this == ONLY_USAGE_TRACKING_WITHOUT_PII;
    }

    /** Whether reports may name the user. */
    public boolean isPiiAllowed() {
        return this == UNKNOWN || this == USAGE_AND_CRASH_TRACKING_WITH_PII || this == ONLY_CRASH_TRACKING_WITH_PII
                || this == ONLY_USAGE_TRACKING_WITH_PII;
    }
}
