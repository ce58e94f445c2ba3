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
 * Reads and writes PortalIDAPIResponse as one JSON object with six known keys. Any other key is
 * skipped.
 */
public final class PortalIDAPIResponseJsonAdapter extends j_2 {
    public final a_2 options;
 
    public final j_2 uriAdapter;
 
    public final j_2 statusAdapter;
 
    public final j_2 resultAdapter;
 
 
    public final j_2 errorsAdapter;
 
    public final j_2 errorResponseAdapter;
 
    public volatile Constructor constructorRef;
 
    public PortalIDAPIResponseJsonAdapter(w_2 moshi) {
        g.e(moshi, "moshi");
        // The position of each name here is the case number the reader loop switches on, so this
        // order must match the cases below.
        this.options = a_2.b("uri", "status", "result", "message", "errors", "response");
        this.uriAdapter = moshi.b(String.class, v_2.S, "uri");
        this.statusAdapter = moshi.b(Integer.TYPE, v_2.S, "status");
        this.resultAdapter = moshi.b(PortalIDResultClass.class, v_2.S, "result");
 
        this.errorsAdapter = moshi.b(ErrorsClass.class, v_2.S, "errors");
        // This adapter is bound under the property name errorResponse, while its JSON key is
        // "response".
        this.errorResponseAdapter = moshi.b(ErrorResponse.class, v_2.S, "errorResponse");
 
    }
 
 
    @Override
    public final Object a(m_2 reader) {
        try {
            String string;
            g.e(reader, "reader");
            Integer status = 0;
            reader.f();
            // Each property has one bit, which stays set until its key is seen: uri clears bit 0,
            // status bit 1, and so on up to response at bit 5. When all six are read the mask is
            // -64, which is ~63.
            int mask = -1;
            String uri = null;
            PortalIDResultClass json = null;
            String message = null;
            ErrorsClass errorsClass = null;
            ErrorResponse errorResponse = null;
            while (reader.x()) {
                switch (reader.T(this.options)) {
                    case -1:
                        reader.U();
                        reader.V();
                        break;
                    case 0:
                        string = (String) this.uriAdapter.a(reader);
                        mask &= -2;
                        uri = string;
                        break;
                    case 1:
                        Integer num = (Integer) this.statusAdapter.a(reader);
                        // A JSON null for status is rejected on the spot, because the property is
                        // a primitive int.
                        if (num == null) {
                            throw e_2.j("status", "status", reader);
                        }
                        status = num;
                        mask &= -3;
                        break;
                    case 2:
                        json = (PortalIDResultClass) this.resultAdapter.a(reader);
                        mask &= -5;
                        break;
                    case 3:
                        // message reuses the String adapter created for uri.
                        message = (String) this.uriAdapter.a(reader);
                        mask &= -9;
                        break;
                    case 4:
                        errorsClass = (ErrorsClass) this.errorsAdapter.a(reader);
                        mask &= -17;
                        break;
                    case 5:
                        errorResponse = (ErrorResponse) this.errorResponseAdapter.a(reader);
                        mask &= -33;
                        break;
                }
            }
            reader.p();
            // Every property was read, so the primary constructor needs no defaults.
            if (mask == -64) {
                return new PortalIDAPIResponse(uri, status.intValue(), json, message, errorsClass, errorResponse);
            }
            // At least one key was absent, so the constructor taking the mask fills those
            // arguments with defaults. For example, reading only uri and status leaves the mask at
            // -4, so bits 2 to 5 are still set.
            Constructor constructor = this.constructorRef;
            // The constructor is looked up once and cached. Two threads racing here only repeat
            // the same lookup.
            if (constructor == null) {
                constructor = PortalIDAPIResponse.class.getDeclaredConstructor(String.class, Integer.TYPE, PortalIDResultClass.class, String.class, ErrorsClass.class, ErrorResponse.class, Integer.TYPE, e_2.c);
                this.constructorRef = constructor;
                g.d(constructor, "also(...)");
            }
            // When the status key was absent, status is still the placeholder 0, and its set bit
            // tells the constructor to use the default instead.
            Object newInstance = constructor.newInstance(uri, status, json, message, errorsClass, errorResponse, Integer.valueOf(mask), null);
            g.d(newInstance, "newInstance(...)");
            return (PortalIDAPIResponse) newInstance;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
 
 
    @Override
    public final void c(p_2 writer, Object obj) {
        PortalIDAPIResponse portalIDAPIResponse = (PortalIDAPIResponse) obj;
        g.e(writer, "writer");
        // A null value is refused here rather than written.
        if (portalIDAPIResponse == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.f();
        writer.r("uri");
        this.uriAdapter.c(writer, portalIDAPIResponse.uri);
        writer.r("status");
        this.statusAdapter.c(writer, Integer.valueOf(portalIDAPIResponse.status));
        writer.r("result");
        this.resultAdapter.c(writer, portalIDAPIResponse.result);
        writer.r("message");
        this.uriAdapter.c(writer, portalIDAPIResponse.message);
        writer.r("errors");
        this.errorsAdapter.c(writer, portalIDAPIResponse.errors);
        writer.r("response");
        this.errorResponseAdapter.c(writer, portalIDAPIResponse.errorResponse);
        writer.i();
    }
 
 
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(41);
        sb.append("GeneratedJsonAdapter(");
        sb.append("PortalIDAPIResponse");
        sb.append(')');
        return sb.toString();
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
