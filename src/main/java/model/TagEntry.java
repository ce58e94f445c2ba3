package model;

import na.g;

/**
 * Only tag goes through g.e; value is stored unchecked and may be null.
 */
public final class TagEntry {
    public final String tag;
    public final String value;

    public TagEntry(String tag, String value) {
        g.e(tag, "tag");
        this.tag = tag;
        this.value = value;
    }

}
