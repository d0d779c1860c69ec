/*
 * Adapts a producer's send channel to the ValueCollector interface used by the project's flows.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope

/** A collector that sends each value to the channel of [producer]. */
class ChannelCollector(@JvmField val producer: ProducerScope<Any?>) : ValueCollector {
    /**
     * send suspends while the channel is full; emit then returns the marker and resumes the caller
     * once the value is sent.
     */
    override fun emit(value: Any?, continuation: Resumable): Any? =
        AsyncSupport.start({ producer.send(value); Unit }, continuation)
}
