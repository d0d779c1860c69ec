/*
 * Adapts a flow so that each emission passes through action before it reaches a downstream target.
 * The target is a value collector in mode 0 and a channel producer in any other mode. call builds
 * a fresh copy that carries the target as input, then starts it by resuming with Unit. resumeWith
 * wraps the target, marks the copy started and hands it to the flow's collection, returning
 * COROUTINE_SUSPENDED if that suspends. A later resume of the same object takes the started branch
 * and completes with Unit.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.channels.ProducerScope

/**
 * Two-argument suspend block that forwards the flow through action into either a
 * collector or a channel producer.
 */
class DispatchContinuation(
    @JvmField val flow: FlowSource,
    @JvmField val action: FlowAction,
    completion: Resumable,
    @JvmField val mode: Byte
) : SuspendBlock(2, completion), BinaryFunction {

    // Set once the block has been started; a later resume only rethrows a failure.
    @JvmField
    var started: Boolean = false

    /**
     * The downstream target is set by createCopy, and resumeWith casts it according to mode, so it
     * must match the mode the copy was built with.
     */
    @JvmField
    var input: Any? = null

    override fun call(value: Any?, completion: Any?): Any? {
        return when (mode) {
            0.toByte() -> (createCopy(completion as Resumable, value as ValueCollector) as DispatchContinuation)
                .resumeWith(Unit)
            else -> (createCopy(completion as Resumable, value as ProducerScope<Any?>) as DispatchContinuation)
                .resumeWith(Unit)
        }
    }

    override fun createCopy(completion: Resumable, value: Any?): Resumable {
        // Any mode other than 0 becomes 1, and each call gets its own copy, so input and started
        // are not shared between runs.
        val copy = DispatchContinuation(flow, action, completion, if (mode == 0.toByte()) 0 else 1)
        copy.input = value
        return copy
    }

    override fun resumeWith(result: Any?): Any? {
        return when {
            started -> {
                ResultChecks.throwOnFailure(result)
                Unit
            }
            else -> {
                ResultChecks.throwOnFailure(result)
                // Mode 0 forwards into a value collector, any other mode into a channel producer.
                if (mode == 0.toByte()) {
                    val collector = input as ValueCollector
                    val holder = ValueHolder()
                    holder.value = AsyncSupport.NULL_VALUE
                    val forwarding = ForwardingCollector(holder, action, collector, 0.toByte())
                    // started is set before collection begins so that, if collection suspends, the
                    // next resumeWith completes instead of starting a second collection.
                    started = true
                    if (flow.collect(forwarding, this) == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                } else {
                    val producer = input as ProducerScope<Any?>
                    val channelCollector = ChannelCollector(producer)
                    val block = CollectBlock(action, channelCollector, null, 5.toByte())
                    started = true
                    if (FlowOps.collectInScope(flow, block, this) == COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                Unit
            }
        }
    }
}
