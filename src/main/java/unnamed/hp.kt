package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce

/** A channel flow: [a] is its producer body, started with the producer scope ([ProducerScope]). */
class hp(@JvmField val a: BinaryFunction) {
    /** Starts the producer in [scope] and returns the channel it sends to. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun h(scope: CoroutineScope): ReceiveChannel<Any?> = scope.produce { AsyncSupport.call { a.call(this, it) } }
}
