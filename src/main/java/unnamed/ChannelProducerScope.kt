package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel

/** A producer scope: the coroutine [scope] together with the [channel] it sends to. */
class ChannelProducerScope(@JvmField val scope: CoroutineScope, @JvmField val channel: Channel<Any?>) :
    CoroutineScope by scope, SendChannel<Any?> by channel
