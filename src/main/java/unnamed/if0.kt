package unnamed

import kotlinx.coroutines.Deferred

/** Holds a pending value [b]; [a] awaits it. */
class if0(@JvmField val b: Deferred<Any?>) {
    companion object {
        /** Returns the value of [self], or the suspension marker and resumes [continuation] with it later. */
        @JvmStatic
        fun a(self: if0, continuation: Resumable): Any? = self.b.await(continuation)
    }
}
