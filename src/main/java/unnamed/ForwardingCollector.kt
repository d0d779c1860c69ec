/*
 * Folds emitted values into a running result: the holder keeps that result between emits, and each
 * emit forwards the updated result downstream.
 */
package unnamed

/**
 * A collector that folds each value into [holder] with [action] (the first value is taken as it
 * is, while the holder still has AsyncSupport.NULL_VALUE) and emits the running value downstream.
 */
class ForwardingCollector(
    @JvmField val holder: ValueHolder,
    @JvmField val action: FlowAction,
    @JvmField val downstream: ValueCollector,
    @JvmField val kind: Byte
) : ValueCollector {
    override fun emit(value: Any?, continuation: Resumable): Any? = AsyncSupport.start({
        val previous = holder.value
        // With an action that adds, emitting 1, 2, 3 sends 1, 3, 6 downstream.
        holder.value = if (previous === AsyncSupport.NULL_VALUE) value else AsyncSupport.call { action.call(previous, value, it) }
        AsyncSupport.call { downstream.emit(holder.value, it) }
        Unit
    }, continuation)
}
