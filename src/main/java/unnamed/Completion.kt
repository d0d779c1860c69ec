/*
 * Wraps a CompletableDeferred so a value can be completed once and awaited by others.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred

/** A result completed once: [result] wakes its waiters; later calls do nothing. */
class Completion {
    @JvmField
    val result = CompletableDeferred<Any?>()

    /**
     * Returns false once the deferred is already complete, keeping the first value.
     */
    fun complete(value: Any?): Boolean = result.complete(value)
}
