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
 * Reads and writes PortalIDResultClass. deviceName is required and must not be null; zaid may be
 * absent or null.
 */
public final class PortalIDResultClassJsonAdapter extends j_2 {
    public final a_2 options;
 
    public final j_2 zaidAdapter;
 
    public final j_2 deviceNameAdapter;
 
    public volatile Constructor constructorRef;
 
    public PortalIDResultClassJsonAdapter(w_2 moshi) {
        g.e(moshi, "moshi");
        this.options = a_2.b("zaid", "deviceName");
        this.zaidAdapter = moshi.b(String.class, v_2.S, "zaid");
        this.deviceNameAdapter = moshi.b(String.class, v_2.S, "deviceName");
    }
 
 
    @Override
    public final Object a(m_2 reader) {
        try {
            g.e(reader, "reader");
            reader.f();
            // Only bit 0, for zaid, is tracked. It is cleared once a zaid key is read, even when
            // its value is null.
            int mask = -1;
            String string = null;
            String deviceName = null;
            while (reader.x()) {
                int selectName = reader.T(this.options);
                if (selectName != -1) {
                    if (selectName != 0) {
                        if (selectName == 1) {
                            deviceName = (String) this.deviceNameAdapter.a(reader);
                            // A JSON null for deviceName fails at this key rather than at
                            // construction.
                            if (deviceName == null) {
                                throw e_2.j("deviceName", "deviceName", reader);
                            }
                        }
                    } else {
                        string = (String) this.zaidAdapter.a(reader);
                        mask = -2;
                    }
                } else {
                    reader.U();
                    reader.V();
                }
            }
            reader.p();
            // The optional property was read, so the primary constructor needs no defaults.
            if (mask == -2) {
                if (deviceName != null) {
                    return new PortalIDResultClass(string, deviceName);
                }
                // Reaching here means the deviceName key never appeared.
                throw e_2.e("deviceName", "deviceName", reader);
            }
            Constructor constructor = this.constructorRef;
            // The constructor is looked up once and cached. Two threads racing here only repeat
            // the same lookup.
            if (constructor == null) {
                constructor = PortalIDResultClass.class.getDeclaredConstructor(String.class, String.class, Integer.TYPE, e_2.c);
                this.constructorRef = constructor;
                g.d(constructor, "also(...)");
            }
            // The arguments are zaid, deviceName, the mask and a trailing null. A mask of -1 means
            // zaid was absent and takes its default.
            Object[] args = new Object[4];
            args[0] = string;
            // deviceName must be present on this path as well, because the mask covers only zaid.
            if (deviceName == null) {
                throw e_2.e("deviceName", "deviceName", reader);
            }
            args[1] = deviceName;
            args[2] = Integer.valueOf(mask);
            args[3] = null;
            Object newInstance = constructor.newInstance(args);
            g.d(newInstance, "newInstance(...)");
            return (PortalIDResultClass) newInstance;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
 
 
    @Override
    public final void c(p_2 writer, Object obj) {
        PortalIDResultClass portalIDResultClass = (PortalIDResultClass) obj;
        g.e(writer, "writer");
        if (portalIDResultClass == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.f();
        writer.r("zaid");
        this.zaidAdapter.c(writer, portalIDResultClass.zaid);
        writer.r("deviceName");
        this.deviceNameAdapter.c(writer, portalIDResultClass.deviceName);
        writer.i();
    }
 
 
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(41);
        sb.append("GeneratedJsonAdapter(");
        sb.append("PortalIDResultClass");
        sb.append(')');
        return sb.toString();
    }

    // Rethrows checked reflection exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
