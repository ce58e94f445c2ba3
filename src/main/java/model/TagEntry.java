/*
 * Holds a tag and an optional value; the tag is checked for null on construction, while the value
 * may be null.
 */
package model;

import kotlin.jvm.internal.Intrinsics;

public final class TagEntry {
    public final String tag;
    public final String value;

    public TagEntry(String tag, String value) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.tag = tag;
        this.value = value;
    }

}
