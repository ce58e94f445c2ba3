/*
 * Untyped two-argument function contract: combine maps two Objects to one result.
 */
package app.coroutines;

import kotlin.Function;

public interface BiTransform extends Function {
    Object combine(Object obj, Object obj2);
}
