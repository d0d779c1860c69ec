package unnamed

import kotlinx.coroutines.Deferred

typealias wv0 = Deferred<Any?>

/** Awaits the value, for a block of the project's runtime. */
fun wv0.u(continuation: Resumable): Any? = AsyncSupport.start({ await() }, continuation)
