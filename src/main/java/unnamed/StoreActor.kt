/*
 * Bundles a store's update queue, its pending count, its scope and its state; UpdateConsumer
 * reaches all of them through the actor.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * A store's writer: updates wait in [queue], [pending] counts those not yet handled, and the
 * consumer ([UpdateConsumer]) runs in [scope], changing [state].
 */
class StoreActor(@JvmField val scope: CoroutineScope, @JvmField val state: StoreState) {
    /**
     * Unlimited capacity, so sending an update never suspends; updates are received in the order
     * they were sent.
     */
    @JvmField
    val queue: Channel<Any?> = Channel(Channel.UNLIMITED)

    @JvmField
    val pending = PendingCount()
}
