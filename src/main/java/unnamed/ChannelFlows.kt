/*
 * Bridges receive channels to the project's FlowSource and ValueCollector types. emitAll pulls
 * elements one at a time and waits for each emit; consumeAsFlow wraps emitAll with consume set.
 * trySendResult maps a non-suspending offer onto the project's result objects.
 */
package unnamed

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

/** Flow and channel helpers, handed on to kotlinx.coroutines. */
object ChannelFlows {
    /** Emits each element of [channel] to [collector] until it closes; with [consume] the channel is cancelled at the end. */
    @JvmStatic
    fun emitAll(collector: ValueCollector, channel: ReceiveChannel<Any?>, consume: Boolean, continuation: Resumable): Any? =
        AsyncSupport.start({
            try {
                // Going through AsyncSupport.call makes the loop wait for each emit, even one that
                // suspends, before receiving the next element; a failure from emit ends the loop.
                for (element in channel) AsyncSupport.call { collector.emit(element, it) }
            } finally {
                // Runs on normal end, on emit failure and on cancellation alike; without consume,
                // the channel stays usable by other receivers.
                if (consume) channel.cancel()
            }
            Unit
        }, continuation)

    /** [channel] as a flow that consumes it. */
    @JvmStatic
    fun consumeAsFlow(channel: Channel<Any?>): FlowSource = object : FlowSource {
        // Because the channel is consumed, a second collect meets an already cancelled channel.
        override fun collect(collector: ValueCollector, continuation: Resumable): Any? = emitAll(collector, channel, true, continuation)
    }
}

/** Offers [element] without suspending: [ClosedResult] when the channel is closed, [FailedResult] when it is full, unit when sent. */
fun Channel<Any?>.trySendResult(element: Any?): Any? {
    val result = trySend(element)
    return when {
        // Checked first because a closed result is also a failure; with the checks swapped,
        // closures would be reported as a plain FailedResult.
        result.isClosed -> ClosedResult(result.exceptionOrNull())
        // Not closed but not sent either, e.g. a full bounded channel.
        result.isFailure -> FailedResult()
        else -> Unit
    }
}
