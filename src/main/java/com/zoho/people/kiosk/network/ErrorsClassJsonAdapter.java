/*
 * Reads and writes ErrorsClass as a JSON object with two required string properties, "code" and
 * "message", both handled by one String adapter. fromJson collects the values in any order,
 * rejects an explicit null at once, and reports a missing key only after the object ends. toJson
 * writes both keys in a fixed order.
 */
package com.zoho.people.kiosk.network;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.Objects;

import kotlin.collections.EmptySet;

public final class ErrorsClassJsonAdapter extends JsonAdapter<ErrorsClass> {
    /**
     * Index 0 is "code" and index 1 is "message"; selectName gives -1 for any other key.
     */
    public final JsonReader.Options options = JsonReader.Options.of("code", "message");
    public final JsonAdapter<String> stringAdapter;

    public ErrorsClassJsonAdapter(Moshi moshi) {
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "code");
    }

    @Override
    public ErrorsClass fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        String code = null;
        String message = null;
        while (reader.hasNext()) {
            int selected = reader.selectName(this.options);
            if (selected != -1) {
                if (selected != 0) {
                    // A repeated key overwrites the earlier value; a JSON null for either key
                    // fails here, as an unexpected null, rather than later as a missing property.
                    if (selected == 1 && (message = this.stringAdapter.fromJson(reader)) == null) {
                        throw Util.unexpectedNull("message", "message", reader);
                    }
                } else if ((code = this.stringAdapter.fromJson(reader)) == null) {
                    throw Util.unexpectedNull("code", "code", reader);
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // "code" is checked first, so an object that lacks both keys reports "code".
        if (code == null) {
            throw Util.missingProperty("code", "code", reader);
        } else if (message != null) {
            return new ErrorsClass(code, message);
        } else {
            throw Util.missingProperty("message", "message", reader);
        }
    }

    @Override
    public void toJson(JsonWriter writer, ErrorsClass errorsClass) throws IOException {
        ErrorsClass value = errorsClass;
        // A null root value fails with a NullPointerException; wrapping the adapter with
        // nullSafe() is the way to allow one.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("code");
        this.stringAdapter.toJson(writer, value.code);
        writer.name("message");
        this.stringAdapter.toJson(writer, value.message);
        writer.endObject();
    }

    public String toString() {
        // Capacity 33 is the exact length: 21 characters of prefix, 11 for the class name and the
        // closing parenthesis.
        return new StringBuilder(33).append("GeneratedJsonAdapter(").append("ErrorsClass").append(')').toString();
    }
}
