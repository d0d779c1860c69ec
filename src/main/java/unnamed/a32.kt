package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel

/** A producer scope: the coroutine scope [a] together with the channel [b] it sends to. */
class a32(@JvmField val a: CoroutineScope, @JvmField val b: Channel<Any?>) : CoroutineScope by a, SendChannel<Any?> by b
