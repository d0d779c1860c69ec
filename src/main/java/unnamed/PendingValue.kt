/*
 * Thin wrapper around a Deferred; the static await hands the continuation straight to the
 * Deferred's await.
 */
package unnamed

import kotlinx.coroutines.Deferred

/** Holds a pending value, the [deferred]; [await] awaits it. */
class PendingValue(@JvmField val deferred: Deferred<Any?>) {
    companion object {
        /** Returns the value of [self], or the suspension marker and resumes [continuation] with it later. */
        @JvmStatic
        fun await(self: PendingValue, continuation: Resumable): Any? = self.deferred.await(continuation)
    }
}
