/*
 * Implements Flow in two modes, fixed by S at construction. In mode 0, T is an array of flows. The
 * array, a p0_2 built from it, a new g with arity 3 and the collector are passed to l_2, which
 * runs through i0.g.v in a scope made from the caller's continuation. In mode 1, T is an a9.f_2
 * whose f receives a SafeCollector wrapping the collector. That branch keeps its state in a za.a_2
 * continuation: the label in Y, the wrapper in V, the resumed result in W and the collect context
 * in T. Both modes return COROUTINE_SUSPENDED when the work suspends, otherwise Unit.
 */
package u3

import kotlinx.coroutines.flow.internal.SafeCollector
import zennonix.tasks.l_2
import zennonix.tasks.n_2

import androidx.lifecycle.p0_2

import kotlin.coroutines.Continuation

import kotlin.coroutines.intrinsics.CoroutineSingletons

import kotlin.coroutines.jvm.internal.ContinuationImpl

import java.io.Serializable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class h(
    // Selects which of the two flows this instance acts as.
    @JvmField val S: Int,
    @JvmField val T: Serializable,
) : Flow<Any?> {
    override fun collect(collector: FlowCollector<Any?>, completion: Continuation<*>): Any? {
        when (S) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val flows = T as Array<Flow<Any?>>
                val arrayFactory = p0_2(9, flows)
                val transform = g(3, null)
                val block = l_2(flows, arrayFactory, transform, collector, null)
                val scope = n_2(completion, completion.context)
                val result = i0.g.v(scope, scope, block)
                // Any result other than COROUTINE_SUSPENDED is replaced by Unit, so the value from
                // i0.g.v is not passed on.
                return if (result === CoroutineSingletons.COROUTINE_SUSPENDED) result else Unit
            }
            else -> {
                val continuation: za.a_2
                // The caller's continuation is reused only if it is a za.a_2 with the sign bit of
                // Y set. Subtracting Int.MIN_VALUE clears that bit and leaves the label, so
                // Int.MIN_VALUE + 1 becomes 1.
                if (completion is za.a_2 && completion.Y and Int.MIN_VALUE != 0) {
                    continuation = completion
                    continuation.Y -= Int.MIN_VALUE
                } else {
                    continuation = za.a_2(this, completion as ContinuationImpl)
                }
                val result = continuation.W
                val safeCollector: ContinuationImpl
                when (continuation.Y) {
                    0 -> {
                        nb.d.throwOnFailure(result)
                        // continuation.T must already be set; it supplies the context
                        // SafeCollector checks emissions against. If it is null, !! throws
                        // NullPointerException.
                        val collectorImpl = SafeCollector(collector, continuation.T!!)
                        val outcome: Any?
                        try {
                            // The wrapper is saved in V and the label set to 1 before calling f,
                            // so a resume after suspension can find the wrapper and release it.
                            continuation.V = collectorImpl
                            continuation.Y = 1
                            outcome = (T as a9.f_2).f(collectorImpl, continuation)
                        } catch (throwable: Throwable) {
                            // If f throws, the wrapper is released before the exception is
                            // rethrown.
                            collectorImpl.releaseIntercepted()
                            throw throwable
                        }
                        if (outcome === CoroutineSingletons.COROUTINE_SUSPENDED) {
                            return CoroutineSingletons.COROUTINE_SUSPENDED
                        }
                        safeCollector = collectorImpl
                    }
                    1 -> {
                        safeCollector = continuation.V
                        try {
                            // On resume, a failed result is rethrown only after the saved wrapper
                            // is released, the same as on the direct path.
                            nb.d.throwOnFailure(result)
                        } catch (throwable: Throwable) {
                            safeCollector.releaseIntercepted()
                            throw throwable
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Reached on both the direct and the resumed path. On every path the wrapper is
                // released exactly once.
                safeCollector.releaseIntercepted()
                return Unit
            }
        }
    }
}
