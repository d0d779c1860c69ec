package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * A store's writer: updates queue in [q], [r] counts those not yet handled, and the consumer ([lg0])
 * runs in scope [o], changing [state].
 */
class StoreActor(@JvmField val o: CoroutineScope, @JvmField val state: StoreState) {
    @JvmField
    val q: Channel<Any?> = Channel(Channel.UNLIMITED)

    @JvmField
    val r = lc()
}
