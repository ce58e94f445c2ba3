package app.holders;

/**
 * A value with a kind and an optional tag: kind 12 holds a bound Custom Tabs service with the
 * component it runs in, kind 21 the JSON reply of a form POST (null when the call failed).
 */
public final class TaggedValue {
    public Object value;
    public final int kind;
    public final Object tag;

    public TaggedValue(Object value, int kind, Object tag) {
        this.value = value;
        this.kind = kind;
        this.tag = tag;
    }

    public TaggedValue(int kind, Object value) {
        this(value, kind, null);
    }
}
