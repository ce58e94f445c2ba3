package com.zoho.people.kiosk.network;

import aa.v_2;

import java.lang.reflect.Constructor;

import na.g;

import o4.a_2;

import w7.j_2;
import w7.m_2;
import w7.p_2;
import w7.w_2;

import x7.e_2;

/**
 * Reads and writes ProfileAPIResponse as one JSON object with five keys. Unlike
 * PortalIDAPIResponse, it has no "errors" key.
 */
public final class ProfileAPIResponseJsonAdapter extends j_2 {
    public final a_2 options;
 
    public final j_2 uriAdapter;
 
    public final j_2 statusAdapter;
 
    public final j_2 resultAdapter;
 
    public final j_2 errorResponseAdapter;
 
    public volatile Constructor constructorRef;
 
    public ProfileAPIResponseJsonAdapter(w_2 moshi) {
        g.e(moshi, "moshi");
        // The index of each name is the value the reader loop compares selectName against, so the
        // order must match.
        this.options = a_2.b("uri", "status", "result", "message", "response");
        this.uriAdapter = moshi.b(String.class, v_2.S, "uri");
        this.statusAdapter = moshi.b(Integer.TYPE, v_2.S, "status");
        this.resultAdapter = moshi.b(ProfileResultClass.class, v_2.S, "result");
        this.errorResponseAdapter = moshi.b(ErrorResponse.class, v_2.S, "errorResponse");
    }
 
    @Override
    public final Object a(m_2 reader) {
        try {
            String string;
            g.e(reader, "reader");
            Integer status = 0;
            reader.f();
            // Bits 0 to 4 stand for uri, status, result, message and response. When all five are
            // read the mask is -32, which is ~31.
            int mask = -1;
            String str = null;
            ProfileResultClass profileResultClass = null;
            String message = null;
            ErrorResponse errorResponse = null;
            while (reader.x()) {
                int selectName = reader.T(this.options);
                if (selectName == -1) {
                    reader.U();
                    reader.V();
                } else if (selectName == 0) {
                    string = (String) this.uriAdapter.a(reader);
                    mask &= -2;
                    str = string;
                } else if (selectName == 1) {
                    Integer num = (Integer) this.statusAdapter.a(reader);
                    // A JSON null for status is rejected, because the property is a primitive int.
                    if (num == null) {
                        throw e_2.j("status", "status", reader);
                    }
                    status = num;
                    mask &= -3;
                } else if (selectName == 2) {
                    profileResultClass = (ProfileResultClass) this.resultAdapter.a(reader);
                    mask &= -5;
                } else if (selectName == 3) {
                    // message reuses the String adapter created for uri.
                    message = (String) this.uriAdapter.a(reader);
                    mask &= -9;
                } else if (selectName == 4) {
                    errorResponse = (ErrorResponse) this.errorResponseAdapter.a(reader);
                    mask &= -17;
                }
            }
            reader.p();
            // Every property was read, so the primary constructor needs no defaults.
            if (mask == -32) {
                return new ProfileAPIResponse(str, status.intValue(), profileResultClass, message, errorResponse);
            }
            // Some key was absent, so the constructor taking the mask supplies defaults. For
            // example, reading only result gives a mask of -5, which marks uri, status, message
            // and response for defaulting.
            Constructor constructor = this.constructorRef;
            // The constructor is looked up once and cached. Two threads racing here only repeat
            // the same lookup.
            if (constructor == null) {
                constructor = ProfileAPIResponse.class.getDeclaredConstructor(String.class, Integer.TYPE, ProfileResultClass.class, String.class, ErrorResponse.class, Integer.TYPE, e_2.c);
                this.constructorRef = constructor;
                g.d(constructor, "also(...)");
            }
            // When the status key was absent, status is the placeholder 0, and its set bit makes
            // the constructor use the default instead.
            Object newInstance = constructor.newInstance(str, status, profileResultClass, message, errorResponse, Integer.valueOf(mask), null);
            g.d(newInstance, "newInstance(...)");
            return (ProfileAPIResponse) newInstance;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
 
    @Override
    public final void c(p_2 writer, Object obj) {
        ProfileAPIResponse profileAPIResponse = (ProfileAPIResponse) obj;
        g.e(writer, "writer");
        if (profileAPIResponse == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.f();
        writer.r("uri");
        this.uriAdapter.c(writer, profileAPIResponse.uri);
        writer.r("status");
        this.statusAdapter.c(writer, Integer.valueOf(profileAPIResponse.status));
        writer.r("result");
        this.resultAdapter.c(writer, profileAPIResponse.result);
        writer.r("message");
        this.uriAdapter.c(writer, profileAPIResponse.message);
        writer.r("response");
        this.errorResponseAdapter.c(writer, profileAPIResponse.errorResponse);
        writer.i();
    }
 
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(40);
        sb.append("GeneratedJsonAdapter(");
        sb.append("ProfileAPIResponse");
        sb.append(')');
        return sb.toString();
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
