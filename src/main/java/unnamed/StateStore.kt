/*
 * Pairs a StoreState with the StoreActor that writes to it; reads skip the actor and return the
 * last state the consumer set.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** A store of one state whose updates go one at a time through a writer running in [scope]. */
class StateStore(scope: CoroutineScope, initial: Any?) {
    @JvmField
    val state = StoreState(initial)

    @JvmField
    val actor = StoreActor(scope, state)

    /** Reads the store: gives the current state without suspending. */
    fun read(continuation: Resumable): Any? = state.get()
}
