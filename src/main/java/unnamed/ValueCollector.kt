/*
 * Continuation-passing collector contract: the caller passes its Resumable and checks the result.
 */
package unnamed

/** A flow collector: [emit] sends one value, returning unit or the suspension marker. */
interface ValueCollector {
    fun emit(value: Any?, continuation: Resumable): Any?
}
