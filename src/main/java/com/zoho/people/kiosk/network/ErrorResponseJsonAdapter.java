/*
 * Converts between JSON objects and ErrorResponse values with Moshi, reading and writing one
 * "errors" property through a nested ErrorsClass adapter taken from the Moshi instance. fromJson
 * scans the object once and notes whether "errors" appeared. If it did, the one-argument
 * constructor is called; if not, a default-filling constructor is found by reflection and cached
 * in constructorRef. toJson always writes the "errors" key.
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

public final class ErrorResponseJsonAdapter extends JsonAdapter<ErrorResponse> {
    /**
     * Filled in on the first payload that lacks "errors" and reused afterwards; volatile so a
     * constructor stored by one thread is seen by others, and a race at most repeats the
     * reflective lookup.
     */
    public volatile Constructor<ErrorResponse> constructorRef;
    public final JsonAdapter<ErrorsClass> errorsAdapter;
    public final JsonReader.Options options;

    public ErrorResponseJsonAdapter(Moshi moshi) {
        // selectName returns the position in this list, so 0 means "errors" and -1 means any other
        // key.
        this.options = JsonReader.Options.of("errors");
        this.errorsAdapter = moshi.adapter(ErrorsClass.class, EmptySet.INSTANCE, "errors");
    }

    @Override
    public ErrorResponse fromJson(JsonReader reader) throws IOException {
        try {
            reader.beginObject();
            // Starts with all bits set; -2 clears bit 0, which tells the default-filling
            // constructor that "errors" was supplied.
            int index = -1;
            ErrorsClass errorsClass = null;
            while (reader.hasNext()) {
                int selected = reader.selectName(this.options);
                if (selected == -1) {
                    // Unknown keys are skipped together with their whole value, so extra fields in
                    // the payload are tolerated.
                    reader.skipName();
                    reader.skipValue();
                } else if (selected == 0) {
                    errorsClass = this.errorsAdapter.fromJson(reader);
                    index = -2;
                }
            }
            reader.endObject();
            if (index == -2) {
                return new ErrorResponse(errorsClass);
            }
            // "errors" was absent: use the constructor that fills in its default value
            Constructor<ErrorResponse> constructor = this.constructorRef;
            if (constructor == null) {
                // The trailing int is the bit mask, and the marker parameter sets this constructor
                // apart from the others; with mask -1, bit 0 is set, so the errors parameter takes
                // its declared default instead of the null passed here.
                constructor = ErrorResponse.class.getDeclaredConstructor(ErrorsClass.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                this.constructorRef = constructor;
            }
            ErrorResponse newInstance = constructor.newInstance(errorsClass, Integer.valueOf(index), null);
            return newInstance;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, ErrorResponse errorResponse) throws IOException {
        ErrorResponse response = errorResponse;
        Objects.requireNonNull(response, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("errors");
        this.errorsAdapter.toJson(writer, response.errors);
        writer.endObject();
    }

    public String toString() {
        // Capacity 35 is the exact length: 21 characters of prefix, 13 for "ErrorResponse" and the
        // closing parenthesis.
        return new StringBuilder(35).append("GeneratedJsonAdapter(").append("ErrorResponse").append(')').toString();
    }

    // Rethrows any throwable, including checked reflection exceptions, unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the compiler lets checked exceptions such as
        // NoSuchMethodException leave a method that declares only IOException.
        throw (T) thrown;
    }
}
