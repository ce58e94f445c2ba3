package app.session;

/**
 * Two (or four) values held together. A Custom Tabs launch holds its intent and start options
 * bundle; the camera settings row holds its radio group, label and front and rear options.
 */
public final class TypedHolder {
    public final Object group;
    public final Object label;
    public final Object primary;
    public final Object secondary;

    public TypedHolder(Object primary, Object secondary) {
        this(null, null, primary, secondary);
    }

    public TypedHolder(Object group, Object label, Object primary, Object secondary) {
        this.group = group;
        this.label = label;
        this.primary = primary;
        this.secondary = secondary;
    }
}
