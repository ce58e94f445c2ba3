/*
 * Immutable value holding an error's code and message, with value-based equality, hashing and a
 * readable toString; the @JsonClass annotation lets Moshi pick up ErrorsClassJsonAdapter for this
 * type.
 */
package com.zoho.people.kiosk.network;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class ErrorsClass {
    public final String code;
    public final String message;

    public ErrorsClass(@Json(name = "code") String code, @Json(name = "message") String message) {
        this.code = code;
        this.message = message;
    }

    public final ErrorsClass copy(@Json(name = "code") String code, @Json(name = "message") String message) {
        return new ErrorsClass(code, message);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorsClass)) {
            return false;
        }
        ErrorsClass errorsClass = (ErrorsClass) other;
        // Intrinsics.areEqual compares with equals and treats two nulls as equal, so the check is
        // null-tolerant on both fields.
        return Intrinsics.areEqual(this.code, errorsClass.code) && Intrinsics.areEqual(this.message, errorsClass.message);
    }

    public int hashCode() {
        // Combines the fields as 31 * code + message; for code "a" (97) and message "b" (98) that
        // gives 97 * 31 + 98 = 3105.
        return this.message.hashCode() + (this.code.hashCode() * 31);
    }

    public String toString() {
        return "ErrorsClass(code=" + this.code + ", message=" + this.message + ")";
    }
}
