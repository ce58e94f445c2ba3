package com.zoho.zanalytics;

import java.util.Objects;

/**
 * It defines two parts of a single unit
 *
 * @param <F> the first part of the unit
 * @param <L> the last part of the unit
 */
public class Range<F, L> {

    public final F first;
    public final L second;

    public Range(final F first, final L second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(final Object o) {
        // instanceof cannot check type arguments, so two Ranges with equal parts are equal
        // whatever their declared types.
        if (!(o instanceof Range)) return false;
        final Range<?, ?> r = (Range<?, ?>) o;
        return Objects.equals(r.first, this.first) && Objects.equals(r.second, this.second);
    }

    @Override
    public int hashCode() {
        // XOR of the two hashes, with null counted as 0, agrees with equals. Range(a, b) and
        // Range(b, a) hash the same.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Range{" + first + " " + second + "}";
    }
}
