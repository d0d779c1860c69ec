/*
 * Passes source registrations to a consumer over a channel, one Pair(uri, event) at a time, with
 * AsyncSupport bridging the caller's continuation.
 */
package unnamed

import android.net.Uri
import android.view.InputEvent
import kotlinx.coroutines.channels.Channel

/** The manager of a [MeasurementClient]: each registration goes to whoever receives from [registrations]. */
class SourceRegistry {
    /**
     * The default channel is a rendezvous channel, so while nothing receives, every registerSource
     * stays suspended.
     */
    @JvmField
    val registrations: Channel<Any?> = Channel()

    /** Hands (uri, event) on, suspending until it is taken. */
    fun registerSource(uri: Uri, event: InputEvent, continuation: Resumable): Any? =
        AsyncSupport.start({ registrations.send(Pair(uri, event)); Unit }, continuation)
}
