package com.zoho.people.kiosk.network;

import aa.v_2;

import na.g;

import o4.a_2;

import w7.j_2;
import w7.m_2;
import w7.p_2;
import w7.w_2;

import x7.e_2;

/**
 * Both keys are required and have no defaults, so this adapter needs no mask and no reflective
 * constructor.
 */
public final class ProfileResultClassJsonAdapter extends j_2 {
    public final a_2 options;
 
    public final j_2 stringAdapter;
 
    public ProfileResultClassJsonAdapter(w_2 moshi) {
        g.e(moshi, "moshi");
        this.options = a_2.b("emailid", "deviceName");
        // One String adapter serves both emailid and deviceName.
        this.stringAdapter = moshi.b(String.class, v_2.S, "emailId");
    }
 
    @Override
    public final Object a(m_2 reader) {
        g.e(reader, "reader");
        reader.f();
        String str = null;
        String string = null;
        while (reader.x()) {
            int selectName = reader.T(this.options);
            if (selectName == -1) {
                reader.U();
                reader.V();
            } else if (selectName != 0) {
                if (selectName == 1) {
                    string = (String) this.stringAdapter.a(reader);
                    if (string == null) {
                        throw e_2.j("deviceName", "deviceName", reader);
                    }
                }
            } else {
                str = (String) this.stringAdapter.a(reader);
                // A JSON null is rejected at its key, while a missing key is caught after the
                // loop.
                if (str == null) {
                    throw e_2.j("emailId", "emailid", reader);
                }
            }
        }
        reader.p();
        // These errors name the property first and the JSON key second, so emailId and emailid
        // differ only in case.
        if (str == null) {
            throw e_2.e("emailId", "emailid", reader);
        }
        if (string != null) {
            return new ProfileResultClass(str, string);
        }
        throw e_2.e("deviceName", "deviceName", reader);
    }
 
    @Override
    public final void c(p_2 writer, Object obj) {
        ProfileResultClass profileResultClass = (ProfileResultClass) obj;
        g.e(writer, "writer");
        if (profileResultClass == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.f();
        writer.r("emailid");
        this.stringAdapter.c(writer, profileResultClass.emailId);
        writer.r("deviceName");
        this.stringAdapter.c(writer, profileResultClass.deviceName);
        writer.i();
    }
 
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(40);
        sb.append("GeneratedJsonAdapter(");
        sb.append("ProfileResultClass");
        sb.append(')');
        return sb.toString();
    }
}
