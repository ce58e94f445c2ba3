/*
 * Converts PhotoResultClass to and from a JSON object with five required string properties (empId,
 * firstName, lastName, erecno, zuid) and three optional ones (fromTime, toTime, totalHrs).
 * fromJson rejects a JSON null for a required key as soon as it is read and tracks which optional
 * keys appeared in mask bits 5 to 7. After the object ends, it checks every required value in
 * field order before building the result. If all three optional keys appeared, it uses the full
 * constructor; otherwise it passes the mask to a default-filling constructor found by reflection
 * and cached in constructorRef.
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

public final class PhotoResultClassJsonAdapter extends JsonAdapter<PhotoResultClass> {
    /**
     * Filled in on the first payload that is missing an optional key and reused afterwards;
     * volatile so other threads see it.
     */
    public volatile Constructor<PhotoResultClass> constructorRef;
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;
    /**
     * Used for the three optional time fields, where a JSON null is stored as it is rather than
     * rejected.
     */
    public final JsonAdapter<String> nullableStringAdapter;

    public PhotoResultClassJsonAdapter(Moshi moshi) {
        // Index 3 is the JSON key "erecno", which maps to the erecNo field; indexes 5 to 7 match
        // mask bits 5 to 7.
        this.options = JsonReader.Options.of("empId", "firstName", "lastName", "erecno", "zuid", "fromTime", "toTime", "totalHrs");
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "empId");
        this.nullableStringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "fromTime");
    }

    @Override
    public PhotoResultClass fromJson(JsonReader reader) throws IOException {
        try {
            reader.beginObject();
            // Each cleared bit marks an optional property that was present in the JSON
            int mask = -1;
            String empId = null;
            String firstName = null;
            String lastName = null;
            String erecNo = null;
            String zuid = null;
            String fromTime = null;
            String toTime = null;
            String totalHrs = null;
            while (reader.hasNext()) {
                switch (reader.selectName(this.options)) {
                    case -1:
                        reader.skipName();
                        reader.skipValue();
                        continue;
                    case 0:
                        // Required fields are not tracked in the mask; if one of their variables
                        // is still null after the loop, that key never appeared.
                        empId = this.stringAdapter.fromJson(reader);
                        if (empId != null) {
                            continue;
                        } else {
                            throw Util.unexpectedNull("empId", "empId", reader);
                        }
                    case 1:
                        firstName = this.stringAdapter.fromJson(reader);
                        if (firstName != null) {
                            continue;
                        } else {
                            throw Util.unexpectedNull("firstName", "firstName", reader);
                        }
                    case 2:
                        lastName = this.stringAdapter.fromJson(reader);
                        if (lastName != null) {
                            continue;
                        } else {
                            throw Util.unexpectedNull("lastName", "lastName", reader);
                        }
                    case 3:
                        erecNo = this.stringAdapter.fromJson(reader);
                        if (erecNo != null) {
                            continue;
                        } else {
                            // unexpectedNull takes the property name and then the JSON name, which
                            // differ only for erecNo and "erecno".
                            throw Util.unexpectedNull("erecNo", "erecno", reader);
                        }
                    case 4:
                        zuid = this.stringAdapter.fromJson(reader);
                        if (zuid != null) {
                            continue;
                        } else {
                            throw Util.unexpectedNull("zuid", "zuid", reader);
                        }
                    case 5:
                        fromTime = this.nullableStringAdapter.fromJson(reader);
                        // -33, -65 and -129 each clear a single bit: 32, 64 and 128 respectively.
                        mask &= -33;
                        continue;
                    case 6:
                        toTime = this.nullableStringAdapter.fromJson(reader);
                        mask &= -65;
                        continue;
                    case 7:
                        totalHrs = this.nullableStringAdapter.fromJson(reader);
                        mask &= -129;
                        continue;
                    default:
                        // selectName only returns -1 or an index from 0 to 7, and every one of
                        // those has its own case above.
                        continue;
                }
            }
            reader.endObject();
            // -225 is -1 with bits 5, 6 and 7 cleared (32 + 64 + 128 = 224), meaning all three
            // optional keys were present; bits 0 to 4 are never cleared.
            if (mask == -225) {
                // Required keys are checked in field order, so the first missing one in that order
                // is the one reported; for a payload with only fromTime, the error names empId.
                if (empId == null) {
                    throw Util.missingProperty("empId", "empId", reader);
                } else if (firstName == null) {
                    throw Util.missingProperty("firstName", "firstName", reader);
                } else if (lastName == null) {
                    throw Util.missingProperty("lastName", "lastName", reader);
                } else if (erecNo == null) {
                    throw Util.missingProperty("erecNo", "erecno", reader);
                } else if (zuid != null) {
                    return new PhotoResultClass(empId, firstName, lastName, erecNo, zuid, fromTime, toTime, totalHrs);
                } else {
                    throw Util.missingProperty("zuid", "zuid", reader);
                }
            } else {
                // Some optional properties were absent: use the constructor that fills in their defaults
                Constructor<PhotoResultClass> constructor = this.constructorRef;
                if (constructor == null) {
                    // Eight String parameters in field order, followed by the mask and the marker
                    // that picks the default-filling constructor.
                    constructor = PhotoResultClass.class.getDeclaredConstructor(String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER);
                    this.constructorRef = constructor;
                }
                if (empId == null) {
                    throw Util.missingProperty("empId", "empId", reader);
                } else if (firstName == null) {
                    throw Util.missingProperty("firstName", "firstName", reader);
                } else if (lastName == null) {
                    throw Util.missingProperty("lastName", "lastName", reader);
                } else if (erecNo == null) {
                    throw Util.missingProperty("erecNo", "erecno", reader);
                } else if (zuid != null) {
                    // Example: a payload with all required keys plus toTime gives mask -65,
                    // leaving bits 5 and 7 set, so fromTime and totalHrs receive their defaults
                    // while toTime keeps the parsed value.
                    PhotoResultClass newInstance = constructor.newInstance(empId, firstName, lastName, erecNo, zuid, fromTime, toTime, totalHrs, Integer.valueOf(mask), null);
                    return newInstance;
                } else {
                    throw Util.missingProperty("zuid", "zuid", reader);
                }
            }
        } catch (Throwable thrown) {
            // Missing-property errors and reflection errors alike reach the caller unwrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, PhotoResultClass photoResultClass) throws IOException {
        PhotoResultClass value = photoResultClass;
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.");
        writer.beginObject();
        writer.name("empId");
        this.stringAdapter.toJson(writer, value.empId);
        writer.name("firstName");
        this.stringAdapter.toJson(writer, value.firstName);
        writer.name("lastName");
        this.stringAdapter.toJson(writer, value.lastName);
        // Writes the erecNo field under the same "erecno" key that fromJson reads, so the output
        // can be parsed back.
        writer.name("erecno");
        this.stringAdapter.toJson(writer, value.erecNo);
        writer.name("zuid");
        this.stringAdapter.toJson(writer, value.zuid);
        writer.name("fromTime");
        this.nullableStringAdapter.toJson(writer, value.fromTime);
        writer.name("toTime");
        this.nullableStringAdapter.toJson(writer, value.toTime);
        writer.name("totalHrs");
        // The totalHours field goes out under "totalHrs", which again matches the key used when
        // reading.
        this.nullableStringAdapter.toJson(writer, value.totalHours);
        writer.endObject();
    }

    public String toString() {
        // Capacity 38 is the exact length of the prefix, the 16-character class name and the
        // closing parenthesis.
        return new StringBuilder(38).append("GeneratedJsonAdapter(").append("PhotoResultClass").append(')').toString();
    }

    // Rethrows any throwable, including checked reflection exceptions, unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast never runs a check, so any Throwable is thrown exactly as it
        // was caught.
        throw (T) thrown;
    }
}
