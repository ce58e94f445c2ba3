/*
 * Immutable settings row pairing a display name with a type key. Both are checked non-null in the
 * constructor, and equality compares both fields by value. SettingsItemClickListener matches the
 * type against the admin screen's keys.
 */
package app.kiosk.ui;

import kotlin.jvm.internal.Intrinsics;

public final /* data */ class SettingsData {
    public final String displayName;
    public final String type;

    public SettingsData(String displayName, String type) {
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        Intrinsics.checkNotNullParameter(type, "type");
        this.displayName = displayName;
        this.type = type;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof SettingsData)) {
                return false;
            }
            SettingsData settingsData = (SettingsData) other;
            if (!Intrinsics.areEqual(this.displayName, settingsData.displayName) || !Intrinsics.areEqual(this.type, settingsData.type)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Weights the name by 31: name "a" (97) with type "b" (98) gives 97 * 31 + 98 = 3105,
        // consistent with equals.
        return this.type.hashCode() + (this.displayName.hashCode() * 31);
    }

    public final String toString() {
        return "SettingsData(displayName=" + this.displayName + ", type=" + this.type + ")";
    }
}
