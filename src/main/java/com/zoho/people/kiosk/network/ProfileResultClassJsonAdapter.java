/*
 * Reads and writes ProfileResultClass as a JSON object with the keys "emailid" and "deviceName".
 * Both properties are required and have no defaults, so fromJson needs no mask and no reflection.
 * It collects both strings, skips unknown keys, and then either calls the constructor or throws an
 * error naming the missing property.
 */
package com.zoho.people.kiosk.network;

import java.io.IOException;

import kotlin.collections.EmptySet;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

public final class ProfileResultClassJsonAdapter extends JsonAdapter {
    public final JsonReader.Options options;
 
    /**
     * A single string adapter serves both properties.
     */
    public final JsonAdapter stringAdapter;
 
    public ProfileResultClassJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        this.options = JsonReader.Options.of("emailid", "deviceName");
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "emailId");
    }
 
    @Override
    public final Object fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        String str = null;
        String string = null;
        while (reader.hasNext()) {
            int selectName = reader.selectName(this.options);
            // Keys outside the options table are skipped together with their values.
            if (selectName == -1) {
                reader.skipName();
                reader.skipValue();
            } else if (selectName != 0) {
                if (selectName == 1) {
                    string = (String) this.stringAdapter.fromJson(reader);
                    // A JSON null fails immediately with the property name and its JSON key. A
                    // missing key is caught only after the loop.
                    if (string == null) {
                        throw Util.unexpectedNull("deviceName", "deviceName", reader);
                    }
                }
            } else {
                // A repeated key overwrites the earlier value.
                str = (String) this.stringAdapter.fromJson(reader);
                if (str == null) {
                    // The error carries both the property name emailId and the JSON key "emailid",
                    // which differ in case.
                    throw Util.unexpectedNull("emailId", "emailid", reader);
                }
            }
        }
        reader.endObject();
        // emailid is checked before deviceName, so when both keys are absent the error names
        // emailId.
        if (str == null) {
            throw Util.missingProperty("emailId", "emailid", reader);
        }
        if (string != null) {
            return new ProfileResultClass(str, string);
        }
        throw Util.missingProperty("deviceName", "deviceName", reader);
    }
 
    @Override
    public final void toJson(JsonWriter writer, Object obj) throws IOException {
        ProfileResultClass profileResultClass = (ProfileResultClass) obj;
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (profileResultClass == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // Both keys are always written, emailid first, matching the options order.
        writer.beginObject();
        writer.name("emailid");
        this.stringAdapter.toJson(writer, profileResultClass.emailId);
        writer.name("deviceName");
        this.stringAdapter.toJson(writer, profileResultClass.deviceName);
        writer.endObject();
    }
 
    @Override
    public final String toString() {
        // 40 is 21 for "GeneratedJsonAdapter(", plus 18 for "ProfileResultClass", plus 1 for ")".
        StringBuilder sb = new StringBuilder(40);
        sb.append("GeneratedJsonAdapter(");
        sb.append("ProfileResultClass");
        sb.append(')');
        return sb.toString();
    }
}
