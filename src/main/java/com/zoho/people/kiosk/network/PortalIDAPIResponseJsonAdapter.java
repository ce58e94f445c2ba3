/*
 * Converts between JSON objects and PortalIDAPIResponse through Moshi, using one delegate adapter
 * per property that the constructor resolves once. fromJson walks the object's keys and records in
 * a bit mask which ones were present. The keys "uri", "status", "result", "message", "errors" and
 * "response" map to bits 0 to 5 by their position in the options table. When any key is absent,
 * the instance is built through a reflectively found constructor that fills in defaults, and that
 * constructor is cached in a volatile field shared across calls. toJson writes every property back
 * under the same six names.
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

public final class PortalIDAPIResponseJsonAdapter extends JsonAdapter {
    /**
     * Key table whose order fixes the index selectName returns, and so which mask bit each key
     * clears. Reordering it means changing the switch cases and the bit constants together.
     */
    public final JsonReader.Options options;
 
    /**
     * Reused for both "uri" and "message", since both are strings.
     */
    public final JsonAdapter uriAdapter;
 
    public final JsonAdapter statusAdapter;
 
    public final JsonAdapter resultAdapter;
 
 
    public final JsonAdapter errorsAdapter;
 
    public final JsonAdapter errorResponseAdapter;
 
    /**
     * Set lazily on the first parse that misses a key. If two threads race, both look the
     * constructor up, and either stored result works.
     */
    public volatile Constructor constructorRef;
 
    public PortalIDAPIResponseJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("uri", "status", "result", "message", "errors", "response");
        this.uriAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "uri");
        this.statusAdapter = moshi.adapter(Integer.TYPE, EmptySet.INSTANCE, "status");
        this.resultAdapter = moshi.adapter(PortalIDResultClass.class, EmptySet.INSTANCE, "result");
 
        this.errorsAdapter = moshi.adapter(ErrorsClass.class, EmptySet.INSTANCE, "errors");
        this.errorResponseAdapter = moshi.adapter(ErrorResponse.class, EmptySet.INSTANCE, "errorResponse");
 
    }
 
 
    @Override
    public final Object fromJson(JsonReader reader) {
        try {
            String string;
            Intrinsics.checkNotNullParameter(reader, "reader");
            Integer status = 0;
            reader.beginObject();
            // Every bit starts set and each case clears its key's bit. A bit still set at the end
            // tells the constructor to use that parameter's default.
            int mask = -1;
            String uri = null;
            PortalIDResultClass json = null;
            String message = null;
            ErrorsClass errorsClass = null;
            ErrorResponse errorResponse = null;
            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    // Keys not in the options table are skipped together with their whole value,
                    // so unknown fields never fail the parse.
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        string = (String) this.uriAdapter.fromJson(reader);
                        // Clears bit 0. A key repeated in the object overwrites the earlier value
                        // and clears the same bit again.
                        mask &= -2;
                        uri = string;
                        break;
                    case 1:
                        Integer num = (Integer) this.statusAdapter.fromJson(reader);
                        // status is an int with no null form, so a JSON null here cannot fall back
                        // to a default and fails the parse with the property name.
                        if (num == null) {
                            throw Util.unexpectedNull("status", "status", reader);
                        }
                        status = num;
                        mask &= -3;
                        break;
                    case 2:
                        json = (PortalIDResultClass) this.resultAdapter.fromJson(reader);
                        mask &= -5;
                        break;
                    case 3:
                        message = (String) this.uriAdapter.fromJson(reader);
                        mask &= -9;
                        break;
                    case 4:
                        errorsClass = (ErrorsClass) this.errorsAdapter.fromJson(reader);
                        mask &= -17;
                        break;
                    case 5:
                        errorResponse = (ErrorResponse) this.errorResponseAdapter.fromJson(reader);
                        mask &= -33;
                        break;
                }
            }
            reader.endObject();
            // Every property was read, so the primary constructor needs no defaults.
            if (mask == -64) {
                // mask reaches -64 (-1 with its low six bits cleared) only once all six keys have
                // appeared, even if some held null.
                return new PortalIDAPIResponse(uri, status.intValue(), json, message, errorsClass, errorResponse);
            }
            // Example: a body with only "uri" and "status" leaves mask at -1 & ~1 & ~2 = -4, so
            // bits 2 to 5 request defaults for result, message, errors and errorResponse.
            Constructor constructor = this.constructorRef;
            if (constructor == null) {
                // The signature is the six property types followed by the int mask and a marker
                // parameter. It must match the target class's defaults constructor, or the lookup
                // throws NoSuchMethodException.
                constructor = PortalIDAPIResponse.class.getDeclaredConstructor(String.class, Integer.TYPE, PortalIDResultClass.class, String.class, ErrorsClass.class, ErrorResponse.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "also(...)");
            }
            // When the "status" key was absent, status still holds the placeholder 0, and the set
            // bit 1 makes the constructor ignore it. The trailing null fills the marker slot.
            Object newInstance = constructor.newInstance(uri, status, json, message, errorsClass, errorResponse, Integer.valueOf(mask), null);
            Intrinsics.checkNotNullExpressionValue(newInstance, "newInstance(...)");
            return (PortalIDAPIResponse) newInstance;
        } catch (Throwable throwable) {
            // Parse errors and reflection exceptions leave as they were thrown, without being
            // wrapped.
            throw sneakyThrow(throwable);
        }
    }
 
 
    @Override
    public final void toJson(JsonWriter writer, Object obj) throws IOException {
        PortalIDAPIResponse portalIDAPIResponse = (PortalIDAPIResponse) obj;
        Intrinsics.checkNotNullParameter(writer, "writer");
        // Only non-null instances are accepted. Callers that need null output must use the
        // nullSafe wrapper named in the message.
        if (portalIDAPIResponse == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // All six names are written on every call, whatever their values, in the same order as the
        // options table.
        writer.beginObject();
        writer.name("uri");
        this.uriAdapter.toJson(writer, portalIDAPIResponse.uri);
        writer.name("status");
        this.statusAdapter.toJson(writer, Integer.valueOf(portalIDAPIResponse.status));
        writer.name("result");
        this.resultAdapter.toJson(writer, portalIDAPIResponse.result);
        writer.name("message");
        this.uriAdapter.toJson(writer, portalIDAPIResponse.message);
        writer.name("errors");
        this.errorsAdapter.toJson(writer, portalIDAPIResponse.errors);
        writer.name("response");
        this.errorResponseAdapter.toJson(writer, portalIDAPIResponse.errorResponse);
        writer.endObject();
    }
 
 
    @Override
    public final String toString() {
        // Capacity 41 is the exact length of "GeneratedJsonAdapter(" (21) plus
        // "PortalIDAPIResponse" (19) plus ")" (1).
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
