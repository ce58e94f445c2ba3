/*
 * Suspends the calling coroutine until a LiveDataObserver, which is handed the continuation,
 * resumes it, while that observer stays registered forever on source.
 */
package app.observer

import androidx.lifecycle.LiveData
import app.tasks.ObserverRemover
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

internal class LiveDataAwaiter (
    private val caseIndex: Int,
    private val source: LiveData<*>,
) {
    suspend operator fun CoroutineScope.invoke() {
        suspendCancellableCoroutine<Unit> { cont ->
            val observer = LiveDataObserver(cont, source, caseIndex )

            source.observeForever(observer)
            // observeForever has no lifecycle owner, so cancellation hands source and observer to
            // ObserverRemover, passing caseIndex + 2 rather than caseIndex.
            cont.invokeOnCancellation(ObserverRemover(source, caseIndex + 2, observer ))
        }
    }
}
