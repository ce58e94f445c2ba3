package app.tasks

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Stops an observer of a LiveData when the wait it served ends early (a coroutine cancelled);
 * LiveData takes that only on the main thread, so it is posted there. kind tells the caller.
 */
class ObserverRemover(
    private val source: LiveData<*>,
    val kind: Int,
    private val observer: Observer<*>,
) : (Throwable?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(cause: Throwable?) {
        Handler(Looper.getMainLooper()).post { (source as LiveData<Any?>).removeObserver(observer as Observer<Any?>) }
    }
}
