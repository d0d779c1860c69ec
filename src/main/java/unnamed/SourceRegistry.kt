package unnamed

import android.net.Uri
import android.view.InputEvent
import kotlinx.coroutines.channels.Channel

/** The manager of an [i81]: each registration goes to whoever receives from [a]. */
class SourceRegistry {
    @JvmField
    val a: Channel<Any?> = Channel()

    /** Hands (uri, event) on, suspending until it is taken. */
    fun o(uri: Uri, event: InputEvent, continuation: Resumable): Any? =
        AsyncSupport.start({ a.send(Pair(uri, event)); Unit }, continuation)
}
