/*
 * Two-argument function contract whose process also receives a Kotlin ContinuationImpl.
 */
package app.coroutines;

import kotlin.Function;

public interface ContextTransform extends Function {
    Object process(Object obj, Object obj2, kotlin.coroutines.jvm.internal.ContinuationImpl continuation);
}
