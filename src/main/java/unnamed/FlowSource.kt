/*
 * Implemented by consumeAsFlow and used by FlowOps.collectInScope.
 */
package unnamed

/** A flow: [collect] emits each value to the collector, returning unit or the suspension marker. */
interface FlowSource {
    fun collect(collector: ValueCollector, continuation: Resumable): Any?
}
