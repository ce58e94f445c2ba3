package com.zoho.people.kiosk.network;

import na.g;

import s.b0_2;

import w7.i_2;
import w7.k_2;

/**
 * Both fields are required strings. On the wire, emailId is keyed "emailid", as
 * ProfileResultClassJsonAdapter reads and writes it.
 */
@k_2(generateAdapter = true)
public final class ProfileResultClass {
 
    public final String emailId;
 
    public final String deviceName;
 
    public ProfileResultClass(@i_2(name = "emailid") String emailId, @i_2(name = "deviceName") String deviceName) {
        g.e(emailId, "emailId");
        g.e(deviceName, "deviceName");
        this.emailId = emailId;
        this.deviceName = deviceName;
    }
 
    /**
     * Returns a new instance built from the given values and leaves this one unchanged.
     */
    public final ProfileResultClass copy(@i_2(name = "emailid") String emailId, @i_2(name = "deviceName") String deviceName) {
        g.e(emailId, "emailId");
        g.e(deviceName, "deviceName");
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
        if (!g.a(this.emailId, profileResultClass.emailId)) {
            return false;
        }
        return g.a(this.deviceName, profileResultClass.deviceName);
    }
 
    @Override
    public final int hashCode() {
        // Computes 31 times the emailId hash plus the deviceName hash; for example, hashes 1 and 2
        // give 33. It uses the same two fields as equals.
        return this.deviceName.hashCode() + (this.emailId.hashCode() * 31);
    }
 
    @Override
    public final String toString() {
        return b0_2.e("ProfileResultClass(emailId=", this.emailId, ", deviceName=", this.deviceName, ")");
    }
}
