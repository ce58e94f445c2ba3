package util

/** A value made on first use and kept until refresh() drops it, so the next read makes it again. */
class LazyValue<T>(private val initializer: () -> T) {
    @Volatile
    private var cached: Any? = UNSET

    @Suppress("UNCHECKED_CAST")
    fun getValue(): T {
        val current = cached
        if (current !== UNSET) return current as T
        return synchronized(this) {
            if (cached === UNSET) cached = initializer()
            cached as T
        }
    }

    fun get(): T = getValue()

    fun refresh() {
        cached = UNSET
    }

    private companion object {
        val UNSET = Any()
    }
}
