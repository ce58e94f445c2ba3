package app.session;

/**
 * Holds the views of a settings row with two options: the radio group, its label, and the
 * left (primary) and right (secondary) buttons.
 */
public final class BiometricCompat {
    public final Object group;
    public final Object label;
    public final Object primary;
    public final Object secondary;

    public BiometricCompat(Object group, Object label, Object primary, Object secondary) {
        this.group = group;
        this.label = label;
        this.primary = primary;
        this.secondary = secondary;
    }
}
