/*
 * Sequence that pairs a source sequence with a count. Negative counts are rejected when it is
 * built, and iteration is delegated to an aa.b_2 built from this instance.
 */
package ta;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class b_2 implements Sequence {
    public final Sequence a;
    public final int b;

    public Iterator iterator() {
        return new aa.b_2(this);
    }

    public b_2(Sequence source, int count) {
        this.a = source;
        this.b = count;
        if (count < 0) {
            throw new IllegalArgumentException("count must be non-negative, but was " + count + '.');
        }
    }
}
