/*
 * Reads and writes PortalIDResultClass as a JSON object with the keys "zaid" and "deviceName".
 * fromJson requires a non-null deviceName but treats zaid as optional. A single mask value records
 * whether zaid appeared, and it chooses between the direct constructor and a cached, reflectively
 * found constructor that supplies zaid's default. toJson always writes both keys.
 */
package com.zoho.people.kiosk.network;

import kotlin.collections.EmptySet;

import java.io.IOException;
import java.lang.reflect.Constructor;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

public final class PortalIDResultClassJsonAdapter extends JsonAdapter {
    public final JsonReader.Options options;
 
    public final JsonAdapter zaidAdapter;
 
    public final JsonAdapter deviceNameAdapter;
 
    /**
     * Filled on the first parse that lacks a "zaid" key and reused afterwards. A race between
     * threads only repeats the lookup.
     */
    public volatile Constructor constructorRef;
 
    public PortalIDResultClassJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("zaid", "deviceName");
        this.zaidAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "zaid");
        this.deviceNameAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "deviceName");
    }
 
 
    @Override
    public final Object fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            reader.beginObject();
            // Only bit 0, for zaid, is tracked. deviceName has no default and is checked
            // separately.
            int mask = -1;
            String string = null;
            String deviceName = null;
            while (reader.hasNext()) {
                int selectName = reader.selectName(this.options);
                // Index -1 means an unrecognised key, which is skipped together with its value.
                if (selectName != -1) {
                    if (selectName != 0) {
                        if (selectName == 1) {
                            deviceName = (String) this.deviceNameAdapter.fromJson(reader);
                            // A JSON null for deviceName fails at once, whereas a missing key
                            // fails only after the loop.
                            if (deviceName == null) {
                                throw Util.unexpectedNull("deviceName", "deviceName", reader);
                            }
                        }
                    } else {
                        string = (String) this.zaidAdapter.fromJson(reader);
                        // Assigned rather than masked because zaid is the only tracked bit. A JSON
                        // null for zaid still counts as present and goes to the direct constructor
                        // as null.
                        mask = -2;
                    }
                } else {
                    reader.skipName();
                    reader.skipValue();
                }
            }
            reader.endObject();
            // The optional property was read, so the primary constructor needs no defaults.
            if (mask == -2) {
                // deviceName is checked here because the loop never notices a key that never
                // appeared.
                if (deviceName != null) {
                    return new PortalIDResultClass(string, deviceName);
                }
                throw Util.missingProperty("deviceName", "deviceName", reader);
            }
            Constructor constructor = this.constructorRef;
            if (constructor == null) {
                constructor = PortalIDResultClass.class.getDeclaredConstructor(String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "also(...)");
            }
            // Reached only when zaid was absent, so mask is still -1 and args[0] is null, which
            // the constructor replaces with zaid's default.
            Object[] args = new Object[4];
            args[0] = string;
            // The check for a missing deviceName is repeated on this path before the argument
            // array is passed on.
            if (deviceName == null) {
                throw Util.missingProperty("deviceName", "deviceName", reader);
            }
            args[1] = deviceName;
            args[2] = Integer.valueOf(mask);
            // Slot for the marker parameter, always null.
            args[3] = null;
            Object newInstance = constructor.newInstance(args);
            Intrinsics.checkNotNullExpressionValue(newInstance, "newInstance(...)");
            return (PortalIDResultClass) newInstance;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }
 
 
    @Override
    public final void toJson(JsonWriter writer, Object obj) throws IOException {
        PortalIDResultClass portalIDResultClass = (PortalIDResultClass) obj;
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (portalIDResultClass == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("zaid");
        this.zaidAdapter.toJson(writer, portalIDResultClass.zaid);
        writer.name("deviceName");
        this.deviceNameAdapter.toJson(writer, portalIDResultClass.deviceName);
        writer.endObject();
    }
 
 
    @Override
    public final String toString() {
        // 41 is 21 for "GeneratedJsonAdapter(", plus 19 for "PortalIDResultClass", plus 1 for ")".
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
