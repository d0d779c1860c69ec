/*
 * Implemented as CollectBlock's action, which is called with the collector and the value.
 */
package unnamed

/** Starts a block of two arguments with a completion; returns its outcome or the suspension marker. */
interface FlowAction {
    fun call(first: Any?, second: Any?, completion: Any?): Any?
}
