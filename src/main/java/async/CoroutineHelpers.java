/*
 * Lets Java code run a suspending block to its end, blocking the calling thread and returning the
 * block's result.
 */
package async;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/** Runs a suspending block to its end on the calling thread (kotlinx BuildersKt.runBlocking). */
public final class CoroutineHelpers {
    private CoroutineHelpers() {
    }

    public static Object runBlocking(Function2<? super CoroutineScope, ? super Continuation<? super Object>, ?> block) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            // An interrupt while waiting becomes an unchecked IllegalStateException, and the
            // interrupt flag is set again so callers further up still see it.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }
}
