/*
 * Queues actions without suspending the sender: emit offers to an unbounded channel, and the
 * screen receives them in order.
 */
package unnamed

import kotlinx.coroutines.channels.Channel

/** One-shot actions for a screen, each kept until the screen takes it from [channel]. */
class ActionStream {
    @JvmField
    val channel = Channel<Any>(Channel.UNLIMITED)

    fun emit(action: Any) {
        // The trySend outcome is ignored, so an action sent after the channel is closed is
        // dropped.
        channel.trySend(action)
    }
}
