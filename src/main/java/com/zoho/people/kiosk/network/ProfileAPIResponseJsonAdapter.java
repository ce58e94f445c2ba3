/*
 * Converts between JSON objects and ProfileAPIResponse through Moshi, using one delegate adapter
 * per property resolved once in the constructor. fromJson matches the keys "uri", "status",
 * "result", "message" and "response" to indices 0 to 4 and clears one mask bit for each key it
 * sees. When all five keys appeared, it calls the constructor directly. Otherwise it passes the
 * mask to a reflectively found constructor that fills in defaults, and caches that constructor for
 * later calls. toJson writes all five keys in that same order.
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

public final class ProfileAPIResponseJsonAdapter extends JsonAdapter {
    /**
     * A key's position in this list is both the index selectName returns and the mask bit it
     * clears, so the order must stay in step with the branches in fromJson.
     */
    public final JsonReader.Options options;
 
    /**
     * Shared by "uri" and "message", since both are strings.
     */
    public final JsonAdapter uriAdapter;
 
    public final JsonAdapter statusAdapter;
 
    public final JsonAdapter resultAdapter;
 
    /**
     * Bound to the JSON key "response", even though the property is named errorResponse.
     */
    public final JsonAdapter errorResponseAdapter;
 
    /**
     * Cached after the first parse that misses a key. Concurrent first calls may each do the
     * lookup, and any of the results is usable.
     */
    public volatile Constructor constructorRef;
 
    public ProfileAPIResponseJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("uri", "status", "result", "message", "response");
        this.uriAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "uri");
        this.statusAdapter = moshi.adapter(Integer.TYPE, EmptySet.INSTANCE, "status");
        this.resultAdapter = moshi.adapter(ProfileResultClass.class, EmptySet.INSTANCE, "result");
        this.errorResponseAdapter = moshi.adapter(ErrorResponse.class, EmptySet.INSTANCE, "errorResponse");
    }
 
    @Override
    public final Object fromJson(JsonReader reader) {
        try {
            String string;
            Intrinsics.checkNotNullParameter(reader, "reader");
            // Placeholder for an absent status. It reaches the defaults constructor only with bit
            // 1 still set, so the constructor ignores it there.
            Integer status = 0;
            reader.beginObject();
            int mask = -1;
            String str = null;
            ProfileResultClass profileResultClass = null;
            String message = null;
            ErrorResponse errorResponse = null;
            while (reader.hasNext()) {
                int selectName = reader.selectName(this.options);
                // Unrecognised keys are skipped together with their values.
                if (selectName == -1) {
                    reader.skipName();
                    reader.skipValue();
                } else if (selectName == 0) {
                    string = (String) this.uriAdapter.fromJson(reader);
                    mask &= -2;
                    str = string;
                } else if (selectName == 1) {
                    Integer num = (Integer) this.statusAdapter.fromJson(reader);
                    // status is an int with no null form, so a JSON null fails the parse with the
                    // property name.
                    if (num == null) {
                        throw Util.unexpectedNull("status", "status", reader);
                    }
                    status = num;
                    mask &= -3;
                } else if (selectName == 2) {
                    profileResultClass = (ProfileResultClass) this.resultAdapter.fromJson(reader);
                    mask &= -5;
                } else if (selectName == 3) {
                    message = (String) this.uriAdapter.fromJson(reader);
                    mask &= -9;
                } else if (selectName == 4) {
                    errorResponse = (ErrorResponse) this.errorResponseAdapter.fromJson(reader);
                    mask &= -17;
                }
            }
            reader.endObject();
            // Every property was read, so the primary constructor needs no defaults.
            if (mask == -32) {
                // -32 is -1 with its low five bits cleared, which is reachable only when every key
                // appeared, even if some held null.
                return new ProfileAPIResponse(str, status.intValue(), profileResultClass, message, errorResponse);
            }
            // Example: a body with only "status" and "message" gives mask -1 & ~2 & ~8 = -11, so
            // uri, result and errorResponse get their defaults.
            Constructor constructor = this.constructorRef;
            if (constructor == null) {
                // The parameter list is the five property types, then the int mask and a marker.
                // It must mirror the target class's defaults constructor, or the lookup fails.
                constructor = ProfileAPIResponse.class.getDeclaredConstructor(String.class, Integer.TYPE, ProfileResultClass.class, String.class, ErrorResponse.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
                Intrinsics.checkNotNullExpressionValue(constructor, "also(...)");
            }
            // The final null fills the marker slot.
            Object newInstance = constructor.newInstance(str, status, profileResultClass, message, errorResponse, Integer.valueOf(mask), null);
            Intrinsics.checkNotNullExpressionValue(newInstance, "newInstance(...)");
            return (ProfileAPIResponse) newInstance;
        } catch (Throwable throwable) {
            // Reflection and parse exceptions propagate as thrown, without a checked-exception
            // wrapper.
            throw sneakyThrow(throwable);
        }
    }
 
    @Override
    public final void toJson(JsonWriter writer, Object obj) throws IOException {
        ProfileAPIResponse profileAPIResponse = (ProfileAPIResponse) obj;
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null value is refused. Nullable output needs the nullSafe wrapper named in the
        // message.
        if (profileAPIResponse == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        writer.beginObject();
        writer.name("uri");
        this.uriAdapter.toJson(writer, profileAPIResponse.uri);
        writer.name("status");
        this.statusAdapter.toJson(writer, Integer.valueOf(profileAPIResponse.status));
        writer.name("result");
        this.resultAdapter.toJson(writer, profileAPIResponse.result);
        writer.name("message");
        this.uriAdapter.toJson(writer, profileAPIResponse.message);
        writer.name("response");
        this.errorResponseAdapter.toJson(writer, profileAPIResponse.errorResponse);
        writer.endObject();
    }
 
    @Override
    public final String toString() {
        // 40 is the exact length: 21 for "GeneratedJsonAdapter(", 18 for "ProfileAPIResponse" and
        // 1 for ")".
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
