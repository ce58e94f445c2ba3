/*
 * Iterable with two variants chosen by S. When S is 0, T is a ka.g wrapped in a new ua.b_2
 * iterator. For any other value, T must be an ArrayList, and its own iterator is returned.
 */
package ta;

import java.util.ArrayList;
import java.util.Iterator;

import ka.g;

public final class f_2 implements Iterable {

    public final int S;
    public final Object T;

    public f_2(int kind, Object source) {
        S = kind;
        T = source;
    }

    /** Produces the iterator for this variant. */
    @Override
    public Iterator iterator() {
        switch (S) {
            case 0: {
                g source = (g) T;
                return new ua.b_2(source);
            }
            default: {
                ArrayList list = (ArrayList) T;
                return list.iterator();
            }
        }
    }
}
