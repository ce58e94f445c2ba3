/*
 * Value wrapper around one ZaqData whose equality, hash code and text form all come from that
 * single field.
 */
package app.zaq;

import kotlin.jvm.internal.Intrinsics;

public final class InitScreenRecordingData {
    public final ZaqData zaqData;

    public InitScreenRecordingData(ZaqData zaqData) {
        this.zaqData = zaqData;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InitScreenRecordingData)) {
            return false;
        }
        InitScreenRecordingData other = (InitScreenRecordingData) o;
        if (!Intrinsics.areEqual(zaqData, other.zaqData)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // zaqData must be non-null here, even though equals accepts null through
        // Intrinsics.areEqual.
        return zaqData.hashCode();
    }

    @Override
    public final String toString() {
        // The text label is InitScreenRecording, not the class name.
        return "InitScreenRecording(zaqData=" + zaqData + ")";
    }
}
