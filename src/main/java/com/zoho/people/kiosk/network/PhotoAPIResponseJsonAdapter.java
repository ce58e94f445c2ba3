/*
 * Converts PhotoAPIResponse to and from a JSON object with six optional properties: the strings
 * uri, message and code, the int status, a nested PhotoResultClass under "result" and a nested
 * ErrorResponse under "response". fromJson clears one mask bit for each property it sees. If all
 * six were seen, it calls the full constructor; otherwise it passes the mask to a default-filling
 * constructor that is found by reflection and cached in constructorRef. toJson writes all six keys
 * in a fixed order.
 */
package com.zoho.people.kiosk.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Objects;

import kotlin.collections.EmptySet;

public final class PhotoAPIResponseJsonAdapter extends JsonAdapter<PhotoAPIResponse> {
    /**
     * Looked up once, on the first payload that is missing any property; volatile so other threads
     * see the stored value.
     */
    public volatile Constructor<PhotoAPIResponse> constructorRef;
    public final JsonAdapter<ErrorResponse> errorResponseAdapter;
    public final JsonAdapter<Integer> intAdapter;
    public final JsonReader.Options options;
    public final JsonAdapter<PhotoResultClass> resultAdapter;
    public final JsonAdapter<String> stringAdapter;

    public PhotoAPIResponseJsonAdapter(Moshi moshi) {
        // Each option index equals the mask bit used for that property: uri is bit 0, status is
        // bit 1, and so on up to response at bit 5.
        this.options = JsonReader.Options.of("uri", "status", "result", "message", "code", "response");
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "uri");
        this.intAdapter = moshi.adapter(Integer.TYPE, EmptySet.INSTANCE, "status");
        this.resultAdapter = moshi.adapter(PhotoResultClass.class, EmptySet.INSTANCE, "result");
        // This adapter is read and written under the JSON key "response".
        this.errorResponseAdapter = moshi.adapter(ErrorResponse.class, EmptySet.INSTANCE, "errorResponse");
    }

    @Override
    public PhotoAPIResponse fromJson(JsonReader reader) throws IOException {
        try {
            reader.beginObject();
            // Stays 0 when status is absent; the default-filling constructor then ignores it
            // because bit 1 is still set.
            int status = 0;
            String uri = null;
            PhotoResultClass photoResultClass = null;
            String message = null;
            String code = null;
            ErrorResponse errorResponse = null;
            // Each cleared bit marks a property that was present in the JSON
            int mask = -1;
            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        break;
                    case 0:
                        uri = this.stringAdapter.fromJson(reader);
                        // -2 is every bit except bit 0; in the same way -3, -5, -9, -17 and -33
                        // clear bits 1 to 5.
                        mask &= -2;
                        break;
                    case 1:
                        Integer statusValue = this.intAdapter.fromJson(reader);
                        // status is a primitive, so a JSON null cannot be stored and fails, while
                        // an absent status simply keeps its default.
                        if (statusValue != null) {
                            status = statusValue.intValue();
                            mask &= -3;
                            break;
                        } else {
                            throw Util.unexpectedNull("status", "status", reader);
                        }
                    case 2:
                        photoResultClass = this.resultAdapter.fromJson(reader);
                        mask &= -5;
                        break;
                    case 3:
                        message = this.stringAdapter.fromJson(reader);
                        mask &= -9;
                        break;
                    case 4:
                        code = this.stringAdapter.fromJson(reader);
                        mask &= -17;
                        break;
                    case 5:
                        errorResponse = this.errorResponseAdapter.fromJson(reader);
                        mask &= -33;
                        break;
                }
            }
            reader.endObject();
            // -64 is -1 with the low six bits cleared, which happens only when every one of the
            // six keys appeared at least once.
            if (mask == -64) {
                return new PhotoAPIResponse(uri, Integer.valueOf(status).intValue(), photoResultClass, message, code, errorResponse);
            }
            // Some properties were absent: use the constructor that fills in their defaults
            Constructor<PhotoAPIResponse> constructor = this.constructorRef;
            if (constructor == null) {
                // The parameters follow the field order, then come the int mask and the marker
                // that selects this default-filling constructor.
                constructor = PhotoAPIResponse.class.getDeclaredConstructor(String.class, Integer.TYPE, PhotoResultClass.class, String.class, String.class, ErrorResponse.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
            }
            // Example: a payload with only uri and status gives mask -1 & -2 & -3 = -4, so bits 2
            // to 5 remain set and result, message, code and response receive their defaults.
            PhotoAPIResponse newInstance = constructor.newInstance(uri, Integer.valueOf(status), photoResultClass, message, code, errorResponse, Integer.valueOf(mask), null);
            return newInstance;
        } catch (Throwable thrown) {
            // Reflection errors and JSON errors alike reach the caller in their original type.
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, PhotoAPIResponse photoAPIResponse) throws IOException {
        PhotoAPIResponse response = photoAPIResponse;
        Objects.requireNonNull(response, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("uri");
        this.stringAdapter.toJson(writer, response.uri);
        writer.name("status");
        this.intAdapter.toJson(writer, Integer.valueOf(response.status));
        writer.name("result");
        this.resultAdapter.toJson(writer, response.result);
        writer.name("message");
        this.stringAdapter.toJson(writer, response.message);
        writer.name("code");
        this.stringAdapter.toJson(writer, response.code);
        writer.name("response");
        // The nested error object goes out under "response", the same key fromJson reads, so the
        // output parses back.
        this.errorResponseAdapter.toJson(writer, response.errorResponse);
        writer.endObject();
    }

    public String toString() {
        // Capacity 38 is the exact length: 21 prefix characters, 16 for the class name and the
        // parenthesis.
        return new StringBuilder(38).append("GeneratedJsonAdapter(").append("PhotoAPIResponse").append(')').toString();
    }

    // Rethrows any throwable, including checked reflection exceptions, unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked, erased cast lets reflective checked exceptions pass through fromJson even
        // though it declares only IOException.
        throw (T) thrown;
    }
}
