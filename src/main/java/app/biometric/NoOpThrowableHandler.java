/*
 * Transform whose apply rejects a null argument and otherwise returns Unit, so the three shared
 * instances differ only in their mode number.
 */
package app.biometric;

import app.coroutines.Transform;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class NoOpThrowableHandler implements Transform {
    public static final NoOpThrowableHandler ignoreFailure;
    public static final NoOpThrowableHandler logFailure;
    public static final NoOpThrowableHandler reportFailure;
    public final int i;

    public NoOpThrowableHandler(final int i) {
        this.i = i;
    }

    @Override
    public final Object apply(final Object o) {
        // Example: logFailure.apply(e), with mode 1, checks e for null and returns Unit, exactly
        // as modes 0 and 2 and the default branch do.
        switch (this.i) {
            default: {
                Intrinsics.checkNotNullParameter((Object)o, "it");
                return Unit.INSTANCE;
            }

            case 2: {
                Intrinsics.checkNotNullParameter((Object)o, "it");
                return Unit.INSTANCE;
            }

            case 1: {
                Intrinsics.checkNotNullParameter((Object)o, "it");
                return Unit.INSTANCE;
            }

            case 0: {
                Intrinsics.checkNotNullParameter((Object)o, "it");
                return Unit.INSTANCE;
            }
        }
    }
    
    static {
        // Mode numbers 0 to 2 are fixed here, while a handler built with any other number falls to
        // the default branch.
        ignoreFailure = new NoOpThrowableHandler(0);
        logFailure = new NoOpThrowableHandler(1);
        reportFailure = new NoOpThrowableHandler(2);
    }
}
