package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.ReceiveChannel

/** Flow and channel helpers, handed on to kotlinx.coroutines. */
object p10 {
    /** A new deferred value, completed by whoever holds it. */
    @JvmStatic
    fun b(): CompletableDeferred<Any?> = CompletableDeferred()

    /** Emits each element of [channel] to [collector] until it closes; with [consume] the channel is cancelled at the end. */
    @JvmStatic
    fun o(collector: ValueCollector, channel: ReceiveChannel<Any?>, consume: Boolean, continuation: Resumable): Any? =
        AsyncSupport.start({
            try {
                for (element in channel) AsyncSupport.call { collector.j(element, it) }
            } finally {
                if (consume) channel.cancel()
            }
            Unit
        }, continuation)

    /** [channel] as a flow that consumes it. */
    @JvmStatic
    fun n(channel: dm): ch0 = object : ch0 {
        override fun b(collector: ValueCollector, continuation: Resumable): Any? = o(collector, channel, true, continuation)
    }
}
