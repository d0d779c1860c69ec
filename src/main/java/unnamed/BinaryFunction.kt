/*
 * Implemented by CollectBlock, and supplied to CoroutineBuilders and FlowOps as the block to run.
 */
package unnamed

/** Starts a block of one argument with a completion; returns its outcome or the suspension marker. */
interface BinaryFunction {
    fun call(value: Any?, completion: Any?): Any?
}
