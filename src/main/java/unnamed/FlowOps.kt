/*
 * Collects a flow by adapting a BinaryFunction into a ValueCollector.
 */
package unnamed

object FlowOps {
    /** Collects [source], running [block] for each value in turn. */
    @JvmStatic
    fun collectInScope(source: FlowSource, block: BinaryFunction, continuation: Resumable): Any? =
        source.collect(object : ValueCollector {
            // block gets the value and this emit's continuation, so its value or marker becomes
            // the emit's result.
            override fun emit(value: Any?, continuation: Resumable): Any? = block.call(value, continuation)
        }, continuation)
}
