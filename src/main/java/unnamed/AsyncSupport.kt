/*
 * Translates between two calling styles: blocks that take a Resumable and return either a value or
 * the suspension marker, and Kotlin suspend functions. start goes from the Resumable style into
 * suspend code, call goes the other way, and await suspends on a future. Successes cross as bare
 * values, while failures cross as a Result holding the exception, which resume inside call unwraps
 * and rethrows.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.future.await as awaitFuture

/** Joins the project's runtime (Resumable) to kotlin suspend code. */
object AsyncSupport {
    /** Marks "no value yet", apart from a real null. */
    @JvmField
    val NULL_VALUE: Any = Any()

    /**
     * Runs the kotlin suspend [block] for [continuation]: returns its value, or the suspension marker
     * and resumes [continuation] with the value or failure later.
     */
    @JvmStatic
    fun start(block: suspend () -> Any?, continuation: Resumable): Any? {
        // Runs the block on the calling thread up to its first suspension. A value produced
        // without suspending is returned directly; after a suspension the marker is returned, and
        // the lambda delivers the outcome later.
        return block.startCoroutineUninterceptedOrReturn(Continuation(EmptyCoroutineContext) {
            // Only failures are passed wrapped, e.g. a thrown IOException arrives as
            // Result.failure(IOException).
            continuation.resume(if (it.isSuccess) it.getOrNull() else it)
        })
    }

    /** Runs a block of the project's runtime, started with a Resumable, from kotlin suspend code. */
    suspend fun call(block: (Resumable) -> Any?): Any? = suspendCoroutineUninterceptedOrReturn { caller ->
        block(object : Resumable {
            override fun resume(result: Any?) {
                // A Result without an exception, or any other value including null, counts as
                // success and is passed on unchanged.
                val failure = (result as? Result<*>)?.exceptionOrNull()
                caller.resumeWith(if (failure != null) Result.failure(failure) else Result.success(result))
            }
        })
    }

    /** Suspends until [task] completes, then returns its result or throws its failure. */
    suspend fun await(task: ResultTask): Any? = task.awaitFuture()
}
