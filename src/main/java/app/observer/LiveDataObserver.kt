package app.observer

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Observer of a LiveDataAwaiter: on the first value that is not null it stops observing and lets
 * the waiting coroutine go on. caseIndex is the awaiter's.
 */
internal class LiveDataObserver(
    private val continuation: CancellableContinuation<Unit>,
    private val source: LiveData<*>,
    val caseIndex: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value == null || !continuation.isActive) return
        source.removeObserver(this)
        continuation.resume(Unit)
    }
}
