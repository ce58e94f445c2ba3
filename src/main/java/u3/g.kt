/*
 * Reduces an array of states to one value and emits it to a flow collector. l builds a new g
 * holding the collector in X and the array in Y, then runs it. invokeSuspend is a two-step state
 * machine keyed by W: at 0 it picks the state and emits it, and at 1 it only checks the resumed
 * result.
 */
package u3

import kotlin.coroutines.Continuation

import kotlin.coroutines.intrinsics.CoroutineSingletons

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.SuspendLambda

import app.coroutines.q_2

import kotlinx.coroutines.flow.FlowCollector

class g(arity: Int, completion: Continuation<*>?) : SuspendLambda(arity, completion), q_2 {
    /**
     * Resume label: 0 before the emit and 1 after it. Any other value throws
     * IllegalStateException.
     */
    @JvmField
    var W: Int = 0
    lateinit var X: FlowCollector<Any?>
    lateinit var Y: Array<Any?>

    override fun l(collector: Any?, values: Any?, completion: ContinuationImpl): Any? {
        @Suppress("UNCHECKED_CAST")
        val target = collector as FlowCollector<Any?>
        @Suppress("UNCHECKED_CAST")
        val states = values as Array<Any?>
        // A new instance per call, so this instance's X and Y are never overwritten.
        val lambda = g(3, completion)
        lambda.X = target
        lambda.Y = states
        return lambda.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val label = W
        if (label == 0) {
            nb.d.throwOnFailure(result)
            val collector = X
            @Suppress("UNCHECKED_CAST")
            val states = Y as Array<c_2>
            // Emits the first state that differs from a_2.a, or a_2.a when none does.
            val state = states.firstOrNull { it != a_2.a } ?: a_2.a
            // W is set before emit so that, if emit suspends, resuming enters the label-1 branch
            // and emits nothing more.
            W = 1
            if (collector.emit(state, this) === CoroutineSingletons.COROUTINE_SUSPENDED) {
                return CoroutineSingletons.COROUTINE_SUSPENDED
            }
        } else {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            nb.d.throwOnFailure(result)
        }
        return Unit
    }
}
