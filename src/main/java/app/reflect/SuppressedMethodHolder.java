package app.reflect;

import java.lang.reflect.Method;

/** Throwable.addSuppressed looked up by reflection, for platforms that may lack it; null when absent. */
public final class SuppressedMethodHolder {
    public static final Method addSuppressedMethod = find();

    private SuppressedMethodHolder() {
    }

    private static Method find() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException absent) {
            return null;
        }
    }
}
