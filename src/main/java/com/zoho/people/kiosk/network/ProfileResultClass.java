/*
 * Holds a non-null email and device name from a profile result, with value equality over both
 * fields. The @Json names map emailId to the JSON key "emailid" when a Moshi adapter reads or
 * writes it.
 */
package com.zoho.people.kiosk.network;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

/**
 * generateAdapter = true makes Moshi load the matching ProfileResultClassJsonAdapter instead of
 * reflecting over this class.
 */
@JsonClass(generateAdapter = true)
public final class ProfileResultClass {
 
    public final String emailId;
 
    public final String deviceName;
 
    public ProfileResultClass(@Json(name = "emailid") String emailId, @Json(name = "deviceName") String deviceName) {
        // A null for either argument throws immediately, so both fields are never null afterwards.
        Intrinsics.checkNotNullParameter(emailId, "emailId");
        Intrinsics.checkNotNullParameter(deviceName, "deviceName");
        this.emailId = emailId;
        this.deviceName = deviceName;
    }
 
    /**
     * Applies the same non-null checks as the constructor and returns a new instance.
     */
    public final ProfileResultClass copy(@Json(name = "emailid") String emailId, @Json(name = "deviceName") String deviceName) {
        Intrinsics.checkNotNullParameter(emailId, "emailId");
        Intrinsics.checkNotNullParameter(deviceName, "deviceName");
        return new ProfileResultClass(emailId, deviceName);
    }
 
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProfileResultClass)) {
            return false;
        }
        ProfileResultClass profileResultClass = (ProfileResultClass) obj;
        if (!Intrinsics.areEqual(this.emailId, profileResultClass.emailId)) {
            return false;
        }
        return Intrinsics.areEqual(this.deviceName, profileResultClass.deviceName);
    }
 
    @Override
    public final int hashCode() {
        // Computes emailId.hashCode() * 31 + deviceName.hashCode(), with int overflow wrapping.
        // This relies on both fields being non-null and matches equals, which compares the same
        // two fields.
        return this.deviceName.hashCode() + (this.emailId.hashCode() * 31);
    }
 
    @Override
    public final String toString() {
        return "ProfileResultClass(emailId=" + this.emailId + ", deviceName=" + this.deviceName + ")";
    }
}
