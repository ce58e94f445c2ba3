/*
 * Implements FlowCollector in two modes, fixed by the constructor used and recorded in S. Mode 0
 * casts each value to c_2 and passes it, with U, to T's method c, and it never suspends. Mode 1
 * forwards a value to the downstream collector in U only if it differs from the last value kept in
 * the shared Ref T. It updates that Ref before forwarding, and keeps its resume label in the
 * continuation's X and the resumed result in V.
 */
package u3

import kotlin.coroutines.intrinsics.CoroutineSingletons

import kotlin.coroutines.jvm.internal.ContinuationImpl

import kotlin.jvm.internal.Ref

import app.session.n_2

import kotlinx.coroutines.flow.FlowCollector

class i_2 : FlowCollector<Any?> {
    // Selects which of the two collectors this instance acts as.
    @JvmField
    val S: Int
    @JvmField
    val T: Any?
    @JvmField
    val U: Any?

    constructor(listener: e_2, spec: n_2) {
        // The listener and spec are stored untyped in T and U, and emit casts them back according
        // to S.
        S = 0
        T = listener
        U = spec
    }

    override fun emit(value: Any?, completion: ContinuationImpl): Any? {
        when (S) {
            0 -> {
                val state = value as c_2
                (T as e_2).c(U as n_2, state)
                return Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val previous = T as Ref.ObjectRef<Any?>
                val continuation: za.d
                // Reuse depends on the sign bit of X. Subtracting Int.MIN_VALUE leaves the plain
                // label, so Int.MIN_VALUE + 1 becomes 1.
                if (completion is za.d && completion.X and Int.MIN_VALUE != 0) {
                    continuation = completion
                    continuation.X -= Int.MIN_VALUE
                } else {
                    continuation = za.d(this, completion)
                }
                val result = continuation.V
                val label = continuation.X
                var outcome: Any = Unit
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    nb.d.throwOnFailure(result)
                } else {
                    nb.d.throwOnFailure(result)
                    // Forwards only values that differ from the previous one.
                    val element = previous.element
                    // Holding ab.b_2.b, the Ref lets the next value through; after that, equality
                    // uses equals. From that start, 1, 1, 2 forwards 1 and then 2.
                    if (element === ab.b_2.b || element != value) {
                        // The Ref is updated before the downstream emit, so a value still counts
                        // as seen even if that emit suspends or throws.
                        previous.element = value
                        @Suppress("UNCHECKED_CAST")
                        val downstream = U as FlowCollector<Any?>
                        continuation.X = 1
                        if (downstream.emit(value, continuation) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                            outcome = CoroutineSingletons.COROUTINE_SUSPENDED
                        }
                    }
                }
                // Unit when the value was dropped or forwarded without suspending, and
                // COROUTINE_SUSPENDED otherwise.
                return outcome
            }
        }
    }

    constructor(flow: za.e_2, previous: Ref.ObjectRef<Any?>, downstream: FlowCollector<Any?>) {
        S = 1
        T = previous
        U = downstream
    }
}
