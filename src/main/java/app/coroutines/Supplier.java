package app.coroutines;

import kotlin.jvm.functions.Function0;

/**
 * Function with no arguments; the view lookups return their view from get().
 */
public interface Supplier extends Function0<Object> {
    Object get();

    /** Kotlin calls a function with no arguments through invoke. */
    @Override
    default Object invoke() {
        return get();
    }
}
