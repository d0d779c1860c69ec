/*
 * Delivers state updates to listeners from one reusable Runnable that reads a single latest-update
 * slot.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

/** The dispatcher's one post: hands the newest update, if one is left, to each listener. */
class DispatchRunnable(private val dispatcher: StateDispatcher) : Runnable {
    @JvmField
    val latest = AtomicReference<StateUpdate?>()

    override fun run() {
        // Taking and clearing in one step means that posting this several times delivers each
        // update at most once; later runs find null and return.
        val update = latest.getAndSet(null) ?: return
        // The listeners are read from the dispatcher at run time.
        for (listener in dispatcher.listeners) listener(update)
    }
}
