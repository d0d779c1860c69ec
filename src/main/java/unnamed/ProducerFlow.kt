package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce

/** A channel flow: [block] is its producer body, started with the producer scope ([ProducerScope]). */
class ProducerFlow(@JvmField val block: BinaryFunction) {
    /** Starts the producer in [scope] and returns the channel it sends to. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun produceIn(scope: CoroutineScope): ReceiveChannel<Any?> = scope.produce { AsyncSupport.call { block.call(this, it) } }
}
