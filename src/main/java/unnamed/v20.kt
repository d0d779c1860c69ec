package unnamed

import kotlinx.coroutines.CoroutineScope

/** A store of one state whose updates go one at a time through a writer running in [scope]. */
class v20(scope: CoroutineScope, initial: Any?) {
    @JvmField
    val h = StoreState(initial)

    @JvmField
    val l = StoreActor(scope, h)

    /** Reads the store: gives the current state without suspending. */
    fun b(continuation: Resumable): Any? = h.n()
}
