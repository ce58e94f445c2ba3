package app.feedback

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emit discards every value, so kind does not change behaviour.
 */
class SuspendCollector(val kind: Int) : FlowCollector<Any?> {
    // both kinds accept the value without doing anything with it
    override suspend fun emit(value: Any?) = Unit
}
