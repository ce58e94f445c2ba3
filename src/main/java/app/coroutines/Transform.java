/*
 * Untyped single-argument function contract: apply maps one Object to one result.
 */
package app.coroutines;

import kotlin.Function;

public interface Transform extends Function {
    Object apply(Object obj);
}
