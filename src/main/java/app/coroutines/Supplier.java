package app.coroutines;

import kotlin.Function;

/**
 * Function with no arguments; the view lookups return their view from get().
 */
public interface Supplier extends Function {
    Object get();
}
