package app.network;

/**
 * Holds two values of a row; kind tells which row built it (25: the kiosk-name row, with the name
 * text first and its label second).
 */
public final class BindingHolder {
    public final Object first;
    public final int kind;
    public final Object second;

    public BindingHolder(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }
}
