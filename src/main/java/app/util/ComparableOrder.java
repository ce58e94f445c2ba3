/*
 * Orders Comparable values in natural order when order is 0 and in reverse for any other order.
 * Two shared instances are provided, and the reversed method of each returns the other.
 */
package app.util;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class ComparableOrder implements Comparator {
    public final int order;
    public static final ComparableOrder DESCENDING = new ComparableOrder(1);
    public static final ComparableOrder ASCENDING = new ComparableOrder(0);

    public ComparableOrder(int order) {
        this.order = order;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Both arguments must be non-null; the checks throw before compareTo is called. For
        // example, compare(1, 2) is negative for ASCENDING, while DESCENDING swaps the operands to
        // 2.compareTo(1), which is positive.
        switch (this.order) {
            case 0:
                Comparable a = (Comparable) obj;
                Comparable b = (Comparable) obj2;
                Intrinsics.checkNotNullParameter(a, "a");
                Intrinsics.checkNotNullParameter(b, "b");
                return a.compareTo(b);
            default:
                Comparable a2 = (Comparable) obj;
                Comparable b2 = (Comparable) obj2;
                Intrinsics.checkNotNullParameter(a2, "a");
                Intrinsics.checkNotNullParameter(b2, "b");
                return b2.compareTo(a2);
        }
    }

    @Override // java.util.Comparator
    public final Comparator reversed() {
        // Returns the shared opposite instance instead of a wrapping comparator; any order other
        // than 0 counts as descending, so its reverse is ASCENDING.
        switch (this.order) {
            case 0:
                return DESCENDING;
            default:
                return ASCENDING;
        }
    }
}
