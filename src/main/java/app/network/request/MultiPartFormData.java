/*
 * Holds one multipart file part (form field name, file name, content type and file) as an
 * immutable value with field-by-field equality.
 */
package app.network.request;

import app.callbacks.HashUtil;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class MultiPartFormData {
    public final String name;
    public final String fileName;
    public final String contentType;
    public final File file;

    public MultiPartFormData(String name, String fileName, String contentType, File file) {
        this.name = name;
        this.fileName = fileName;
        this.contentType = contentType;
        this.file = file;
    }

    /**
     * Two instances are equal only when all four fields match by null-safe equals; the File
     * comparison follows File.equals, which compares abstract pathnames.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MultiPartFormData)) {
            return false;
        }
        MultiPartFormData other = (MultiPartFormData) obj;
        if (!Intrinsics.areEqual(this.name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileName, other.fileName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contentType, other.contentType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.file, other.file)) {
            return false;
        }
        return true;
    }

    /**
     * Needs a non-null name and file, since both are dereferenced; fileName and contentType are
     * folded in through HashUtil.mixHash with multiplier 31, and the file hash is added last.
     */
    public final int hashCode() {
        return this.file.hashCode() + HashUtil.mixHash(HashUtil.mixHash(this.name.hashCode() * 31, 31, this.fileName), 31, this.contentType);
    }

    public final String toString() {
        return "ZennonixMultiPartFormData(name=" + this.name + ", fileName=" + this.fileName + ", contentType=" + this.contentType + ", file=" + this.file + ")";
    }
}
