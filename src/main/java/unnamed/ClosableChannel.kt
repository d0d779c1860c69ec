/*
 * Delegates all channel operations to an inner channel and adds one close that either closes
 * gracefully or cancels.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel

/** An unbounded channel that can be closed (receivers drain what was sent) or cancelled. */
class ClosableChannel(private val inner: Channel<Any?> = Channel(Channel.UNLIMITED)) : Channel<Any?> by inner {
    fun close(cause: Throwable?, cancel: Boolean): Boolean {
        // Returns false if the channel was already closed or cancelled.
        if (!cancel) return inner.close(cause)
        // Cancelling discards buffered elements; the given cause is kept as the
        // CancellationException's cause.
        inner.cancel(CancellationException(null, cause))
        // Reported as true whether or not the channel was still open.
        return true
    }
}
