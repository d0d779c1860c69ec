/*
 * Lets blocks written in the project's Resumable style run as coroutine bodies. Each builder
 * starts a kotlinx coroutine whose body calls the BinaryFunction with the new CoroutineScope and a
 * Resumable bridged through AsyncSupport.call. In launch, defaults 3 ignores both context and
 * start, while defaults 0 requires both, and !! throws NullPointerException if either is null.
 * withContext and await go the other way through AsyncSupport.start, returning the value or the
 * suspension marker to their caller.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async as asyncIn
import kotlinx.coroutines.launch as launchIn
import kotlinx.coroutines.withContext as withContextIn

/** Coroutine builders, handed on to kotlinx.coroutines; each block is started with the new coroutine's scope. */
object CoroutineBuilders {
    /** launch; bit 1 of [defaults] stands for the default context, bit 2 for the default start. */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: BinaryFunction, defaults: Int): Job =
        scope.launchIn(
            if (defaults and 1 != 0) EmptyCoroutineContext else context!!,
            if (defaults and 2 != 0) CoroutineStart.DEFAULT else start!!
        ) { AsyncSupport.call { block.call(this, it) } }

    /** async. */
    @JvmStatic
    fun async(scope: CoroutineScope, block: BinaryFunction): Deferred<Any?> = scope.asyncIn { AsyncSupport.call { block.call(this, it) } }

    /** withContext: runs [block] in [context] and returns its value, or the suspension marker. */
    @JvmStatic
    fun withContext(context: CoroutineContext, block: BinaryFunction, continuation: Resumable): Any? =
        AsyncSupport.start({ withContextIn(context) { AsyncSupport.call { block.call(this, it) } } }, continuation)
}

/** Awaits the value, for a block of the project's runtime. */
fun Deferred<Any?>.await(continuation: Resumable): Any? = AsyncSupport.start({ await() }, continuation)

/** Runs [handler] with the cause (or null) once the job completes. */
fun Job.invokeOnCompletion(handler: (Any?) -> Any?) {
    // Called with null after normal completion and with the cause after failure or cancellation.
    // It may run on any thread, and runs immediately if the job is already complete; the handler's
    // return value is discarded.
    invokeOnCompletion { handler(it) }
}
