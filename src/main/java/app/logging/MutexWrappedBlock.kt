package app.logging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

// Launches the block in the given context, holding the mutex while it runs with this scope as receiver.
fun CoroutineScope.runInMutex(
    context: CoroutineContext,
    mutex: Mutex,
    block: suspend CoroutineScope.() -> Unit
) {
    launch(context) {
        // Blocks sharing one mutex run one at a time, even when launched from different threads.
        mutex.withLock {
            block(this@runInMutex)
        }
    }
}
