package app.session;

/**
 * Holds two values of a row; kind tells which row built it (15: the profile row, with the device
 * name first and the e-mail second).
 */
public final class PairHolder {
    public final Object first;
    public final int kind;
    public final Object second;

    public PairHolder(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }
}
